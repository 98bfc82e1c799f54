/*
 * Sends LeftBtClicked with a one-element list holding the reservation id. A null id goes through
 * orEmpty, so the list always has exactly one entry.
 */
package co.lorletix.mercury.ui.vehicle

import np.z_2
import state.CardState.UserReservationState

private class SelectVehicleAction(
    private val channel: z_2,
    private val state: UserReservationState,
) : () -> Unit {
    override fun invoke() {
        val id = state.reservation.id.orEmpty()
        channel.b(VehicleCardEvent.LeftBtClicked(listOf(id)))
    }
}
