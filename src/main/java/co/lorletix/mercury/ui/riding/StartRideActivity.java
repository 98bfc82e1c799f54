/*
 * Shows the pre-ride screen for one journey. It reads the journey id and vehicle type from the
 * launching Intent, starts in the spinner state and fetches prices. A price for this vehicle type
 * fills the cost label and requests the summary state; a missing price or a failed fetch goes
 * straight to the ride through startRide. From the summary the rider can open the checklist or the
 * parking instructions. Back from the checklist returns to the summary, and back from anywhere
 * else starts the ride. Companion.start launches this screen as the root of a new task.
 */
package co.lorletix.mercury.ui.riding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.common.MoneyFormatter;
import co.lorletix.mercury.common.base.BaseActivity;
import co.lorletix.mercury.common.extensions.IntentConfigs;
import co.lorletix.mercury.ui.parking.ParkingActivity;
import co.lorletix.mercury.ui.pricingandplans.PriceInfo;
import co.lorletix.mercury.ui.pricingandplans.PricingViewModel;
import co.lorletix.mercury.ui.riding.navigation.RidingNavigator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import j.a.a.b;
import j.a.a.d;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartRideActivity extends BaseActivity {
    public static final StartRideActivity.Companion Companion = new StartRideActivity.Companion((DefaultConstructorMarker)null);
    /**
     * This field is never assigned in this class. It must be set before onCreate reaches the price
     * fetch, or onCreate throws.
     */
    public PricingViewModel pricingViewModel;
    /**
     * Set from outside this class. startRide, getRidingNavigator and onBackPressed all throw if it
     * is still null.
     */
    public RidingNavigator ridingNavigator;
    /**
     * Both string fields are filled in onCreate from required Intent extras. If either extra is
     * absent, the checkNotNull call throws before any view is set up.
     */
    private String _journeyId;
    private String _vehicleType;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private HashMap _$_findViewCache;

    /**
     * Chooses the template by fee. A fee of 0 passes price and minutes. Any other value, negative
     * included, passes fee, then price, then minutes. For example, a fee of 50 puts the formatted
     * fee first and the price second. Money goes through MoneyFormatter with the plan's currency,
     * and minutes through a plurals resource, so durations of 1 and 15 can pick different word
     * forms.
     */
    private final String buildCostLabel(PriceInfo pricing) {
        String label;
        if (pricing.getFee() != 0) {
            label = this.getString(R.string.start_ride_cost_with_fee_text, new Object[]{MoneyFormatter.format(pricing.getCurrency(), Integer.valueOf(pricing.getFee())), MoneyFormatter.format(pricing.getCurrency(), Integer.valueOf(pricing.getPrice())), this.getResources().getQuantityString(R.plurals.time_minute, pricing.getDuration(), Integer.valueOf(pricing.getDuration()))});
        } else {
            label = this.getString(R.string.start_ride_cost_text, new Object[]{MoneyFormatter.format(pricing.getCurrency(), Integer.valueOf(pricing.getPrice())), this.getResources().getQuantityString(R.plurals.time_minute, pricing.getDuration(), Integer.valueOf(pricing.getDuration()))});
        }

        Intrinsics.checkNotNullExpressionValue(label, "getString(\n            R\u2026icing.duration)\n        )");
        return label;
    }

    /**
     * Leaves this screen for the ride itself. It is the fallback when no price is shown, and it
     * throws if the navigator or the journey id is unset.
     */
    private final void startRide() {
        RidingNavigator navigator = this.ridingNavigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ridingNavigator");
            throw null;
        }

        String journeyId = this._journeyId;
        if (journeyId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_journeyId");
            throw null;
        }
        navigator.navigateToRide(journeyId);
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public final RidingNavigator getRidingNavigator() {
        RidingNavigator navigator = this.ridingNavigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ridingNavigator");
            throw null;
        }

        return navigator;
    }

    /**
     * Only the checklist state 2 has a step back, to the summary state 1. In every other state,
     * back starts the ride rather than closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (d.b_3.c(this) == 2) {
            d.p(d.b_3, this, 1, false, 4, null);
        } else {
            RidingNavigator navigator = this.ridingNavigator;
            if (navigator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ridingNavigator");
                throw null;
            }

            String journeyId = this._journeyId;
            if (journeyId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_journeyId");
                throw null;
            }

            navigator.navigateToRide(journeyId);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_start_ride);
        // Both extras must be present, which Companion.start ensures through RideExtrasBuilder.
        // Launching this screen any other way without them makes onCreate throw.
        String journeyIdExtra = this.getIntent().getStringExtra("EXTRA_JOURNEY_ID");
        Intrinsics.checkNotNull(journeyIdExtra);
        this._journeyId = journeyIdExtra;
        String vehicleTypeExtra = this.getIntent().getStringExtra("EXTRA_VEHICLE_TYPE");
        Intrinsics.checkNotNull(vehicleTypeExtra);
        this._vehicleType = vehicleTypeExtra;
        // State 1 shows the ride summary, 2 the rider checklist, 1057 the loading spinner
        d flowController = d.b_3;
        b flow = b.h.a(this);
        flow.a(1, R.id.layout_start_ride_container);
        flow.a(1, R.id.layout_start_ride_go_bt);
        flow.a(2, R.id.layout_rider_checklist_container);
        flow.a(1057, R.id.activity_start_ride_spinner);
        flow.e(1057);
        flowController.a(flow);
        TextView checklistButton = (TextView)this._$_findCachedViewById(ViewIds.layout_start_ride_checklist_bt);
        checklistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the checklist state 2. Its back and go buttons both return to state 1.
                d.p(d.b_3, StartRideActivity.this, 2, false, 4, null);
            }
        });
        TextView textButton = (TextView)this._$_findCachedViewById(ViewIds.layout_start_ride_parking_instructions_bt);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The Intent is configured by IntentConfigs.DEFAULT before ParkingActivity starts.
                // This activity is not finished here, so it stays underneath.
                Context context = StartRideActivity.this;
                Function1 config = IntentConfigs.DEFAULT;
                Intent intent = new Intent(context, ParkingActivity.class);
                config.invoke(intent);
                context.startActivity(intent);
            }
        });
        textButton = (TextView)this._$_findCachedViewById(ViewIds.layout_start_ride_go_bt);
        // The textButton variable is reused here for the go button, which starts the ride
        // directly, just as back does outside the checklist.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String journeyId = StartRideActivity.this._journeyId;
                if (journeyId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_journeyId");
                    throw null;
                }
                StartRideActivity.this.getRidingNavigator().navigateToRide(journeyId);
            }
        });
        ImageView checklistBackButton = (ImageView)this._$_findCachedViewById(ViewIds.layout_rider_checklist_back_bt);
        checklistBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Checklist back returns to the summary state 1 rather than starting the ride.
                d.p(d.b_3, StartRideActivity.this, 1, false, 4, null);
            }
        });
        TextView checklistGoButton = (TextView)this._$_findCachedViewById(ViewIds.layout_rider_checklist_go_bt);
        checklistGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Checklist go also only returns to the summary; starting the ride still needs the
                // summary's go button.
                d.p(d.b_3, StartRideActivity.this, 1, false, 4, null);
            }
        });
        CompositeDisposable disposables = this.disposables;
        PricingViewModel viewModel = this.pricingViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pricingViewModel");
            throw null;
        }

        // The price map is handled by the two consumers below, and the subscription is kept in
        // disposables so that onDestroy ends it.
        disposables.b(viewModel.getPrices().r(new Consumer<Map<String, PriceInfo>>() {
            @Override
            public final void accept(Map<String, PriceInfo> prices) {
                String vehicleType = StartRideActivity.this._vehicleType;
                if (vehicleType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("_vehicleType");
                    throw null;
                }
                // A map with no key for this vehicle type yields null, and then the summary is
                // skipped and startRide runs. For example, a map holding only another type's key
                // gives null for this lookup.
                PriceInfo pricing = prices.get(vehicleType);
                if (pricing != null) {
                    TextView startRideCostLabel = (TextView)StartRideActivity.this._$_findCachedViewById(ViewIds.layout_start_ride_cost_label);
                    Intrinsics.checkNotNullExpressionValue(startRideCostLabel, "layout_start_ride_cost_label");
                    startRideCostLabel.setText(StartRideActivity.this.buildCostLabel(pricing));
                    // The label is filled before state 1 is requested, so it already has its text
                    // when the summary is requested.
                    d.p(d.b_3, StartRideActivity.this, 1, false, 4, null);
                } else {
                    StartRideActivity.this.startRide();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // A failed price fetch does not block the ride; it goes to startRide exactly as a
                // missing price does.
                StartRideActivity.this.startRide();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is passed back to d.b_3 on destroy, as in the report screen, before the
        // price subscription is disposed.
        d.b_3.i(this);
        this.disposables.d();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * All three arguments must be non-null. RideExtrasBuilder writes the id and type under the
         * keys onCreate requires.
         */
        public final void start(Context context, String journeyId, String vehicleType) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(journeyId, "journeyId");
            Intrinsics.checkNotNullParameter(vehicleType, "vehicleType");
            Function1 extras = new RideExtrasBuilder(journeyId, vehicleType);
            Intent intent = new Intent(context, StartRideActivity.class);
            extras.invoke(intent);
            // NEW_TASK with CLEAR_TASK clears any activities already in the target task and makes
            // this one its root, and NEW_TASK also lets a non-activity context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
