/*
 * Location source that also manages subscribers through IEventNotifier. start and stop are Kotlin
 * suspend functions seen from Java: each takes a Continuation and returns either its result or a
 * suspension marker.
 */
package app.location;

import android.location.Location;

import com.onesignal.common.events.IEventNotifier;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface LocationProvider extends IEventNotifier {
    Location getLastLocation();
    @Override
    boolean getHasSubscribers();
    Object stop(Continuation<? super Unit> continuation);
    Object start(Continuation<? super Boolean> continuation);
    @Override
    void subscribe(Object handler);
    @Override
    void unsubscribe(Object handler);

}
