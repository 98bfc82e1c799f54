/*
 * Writes the journey id and vehicle type into an Intent under the two keys StartRideActivity reads
 * in onCreate. As a one-argument function, it can be applied to an Intent before launch.
 */
package co.lorletix.mercury.ui.riding;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RideExtrasBuilder extends Lambda implements Function1 {
    final String journeyId;
    final String vehicleType;

    RideExtrasBuilder(String journeyId, String vehicleType) {
        super(1);
        this.journeyId = journeyId;
        this.vehicleType = vehicleType;
    }

    public final void putRideExtras(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "$receiver");
        intent.putExtra("EXTRA_JOURNEY_ID", this.journeyId);
        intent.putExtra("EXTRA_VEHICLE_TYPE", this.vehicleType);
    }

    @Override
    public Object invoke(Object intent) {
        this.putRideExtras((Intent)intent);
        return Unit.INSTANCE;
    }
}
