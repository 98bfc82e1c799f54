/*
 * Guards a tap that would otherwise run proceed. With a ride active outside a group, proceed runs
 * at once. Otherwise the when block either starts scanning, clears trips or updates trips and then
 * returns, or falls through to proceed.
 */
package app.selvara

import android.content.Context
import androidx.compose.runtime.State
import app.riding.state.RidingState
import co.lorletix.mercury.ui.scanbike.ScanQrCodeActivity

internal class RideStateAction(
    private val proceed: () -> Unit,
    private val allowWhenInactive: Boolean,
    private val context: Context,
    private val mode: Mode,
    private val viewModel: RideViewModel,
    private val rideState: State<Boolean>,
    private val groupState: State<Boolean>,
    private val vehicleCardState: State<VehicleCardState>,
    private val selectedState: State<RidingState?>,
) : () -> Unit {

    override fun invoke() {
        if (!rideState.value || groupState.value) {
            // Because && binds tighter than ||, the first branch means the user is not riding and
            // either allowWhenInactive is set or a vehicle is on the card.
            when {
                (allowWhenInactive && !rideState.value) ||
                    vehicleCardState.value.vehicle != null && !rideState.value -> {
                    ScanQrCodeActivity.start(context, "Riding View", true)
                    return
                }
                groupState.value && mode == Mode.Normal && !rideState.value -> {
                    viewModel.clearSelectedTrips()
                    return
                }
                // This branch is reached only while riding in a Normal-mode group, and like the
                // Selection branch it falls through to proceed.
                groupState.value && mode == Mode.Normal && allowWhenInactive -> {
                    Unit
                }
                // Example: riding, grouped, Normal mode and allowWhenInactive false updates the
                // selected TripState and skips proceed.
                groupState.value && mode == Mode.Normal -> {
                    (selectedState.value as? RidingState.TripState)
                        ?.let { viewModel.updateTripState(it) }
                    return
                }
                groupState.value && mode == Mode.Selection -> {
                    Unit
                }
                else -> {
                    ScanQrCodeActivity.start(context, "Riding View", true)
                    return
                }
            }
        }
        proceed()
    }
}
