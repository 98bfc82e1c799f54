/*
 * When invoked, sets the view model's selectedVehicle value to the reservation held in the given
 * reservation state.
 */
package co.lorletix.mercury.ui.vehicle

import app.deeplink.MapViewModel
import app.riding.state.RidingState

internal class SetStateAction(
    private val viewModel: MapViewModel,
    private val state: RidingState.UserReservationState,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectedVehicle.value = state.reservation
    }
}
