/*
 * Displays adoption, launch and insurance information for an adopted vehicle in a block that
 * toggles between two LoadingController states. The init block registers six label and value views
 * under state 1056 and builds with 1061 as the default state. setup stores the model, fills every
 * text and installs a click listener. On each click the listener reads the current state, shows
 * the other state and rotates the arrow icon by 90 degrees.
 */
package co.lorletix.mercury.ui.aap.fleet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WidgetMyFleetVehicleInfosBinding
import app.format.formatDate
import app.format.parseAnyDate
import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import loading.LoadingController
import loading.StateLayoutBuilder

class MyFleetVehicleInfoWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Passing this as the parent attaches the inflated views directly to the widget.
     */
    private val binding = WidgetMyFleetVehicleInfosBinding.inflate(LayoutInflater.from(context), this)
    private var model: AdoptedVehicleModel? = null

    init {
        // Fills the parent's width and wraps its height.
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // state 1056 is expanded, state 1061 is collapsed
        LoadingController.attach(StateLayoutBuilder
                .from(this)

                // views shown only in the expanded state
                .layout(1056, R.id.widget_my_fleet_vehicle_infos_adoption_date_label)
                .layout(1056, R.id.widget_my_fleet_vehicle_infos_adoption_date)
                .layout(1056, R.id.widget_my_fleet_vehicle_infos_launch_date_label)
                .layout(1056, R.id.widget_my_fleet_vehicle_infos_launch_date)
                .layout(1056, R.id.widget_my_fleet_vehicle_infos_insurance_end_date_label)
                .layout(1056, R.id.widget_my_fleet_vehicle_infos_insurance_end_date)

                // default state
                .build(1061))
    }

    fun setup(model: AdoptedVehicleModel) {
        this.model = model

        // adoption date
        binding.adoptionDateLabel.setText(R.string.aap_my_fleet_ponies_vehicle_infos_adoption_date)
        // Uses presaleDate and falls back to acquisitionDate when it is null, so a vehicle without
        // a presale date shows the same adoption and launch date.
        binding.adoptionDate.text = formatDate(parseAnyDate(model.presaleDate
                ?: model.acquisitionDate), 2)

        // launch date
        binding.launchDateLabel.setText(R.string.aap_my_fleet_ponies_vehicle_infos_launch_date)
        binding.launchDate.text = formatDate(parseAnyDate(model.acquisitionDate), 2)

        // insurance date or status
        if (model.guarantee_type == "number_paid_trips") {
            binding.insuranceEndDateLabel.setText(R.string.aap_my_fleet_ponies_vehicle_infos_insurance_status)
            // Missing counts become 0; for example, 3 trips done with no guarantee count shows as
            // "3/0" in the nb_rides string.
            val paidTripsDone = model.total_paid_trips_done ?: 0
            val guaranteePaidTrips = model.guarantee_number_paid_trips ?: 0
            binding.insuranceEndDate.text = context.getString(R.string.nb_rides, "$paidTripsDone/$guaranteePaidTrips")
        } else {
            // Any other guarantee type, null included, shows the insurance end date instead of the
            // trip progress.
            binding.insuranceEndDateLabel.setText(R.string.aap_my_fleet_ponies_vehicle_infos_insurance_date)
            binding.insuranceEndDate.text = formatDate(parseAnyDate(model.insuranceEnd), 2)
        }

        // toggle between expanded and collapsed, rotating the arrow
        setOnClickListener {
            val state = LoadingController.currentState(this)
            // Collapsing gives -90 and expanding gives +90, so two clicks bring the arrow back to
            // its starting angle. Any other state yields 0 and changes nothing.
            val rotation = when (state) {
                1056 -> {
                    LoadingController.show(this, 1061)
                    -90F
                }
                1061 -> {
                    LoadingController.show(this, 1056)
                    +90F
                }
                else -> 0F
            }
            if (rotation != 0F) {
                // rotationBy is relative to the icon's current angle, so each toggle adds to the
                // previous rotation rather than setting an absolute value.
                binding.downIcon.animate()
                        .rotationBy(rotation)
                        .setDuration(300L)
                        .start()
            }
        }
    }
}
