package co.lorletix.mercury.ui.vehicle

import np.z_2

// Sends the left-button click event with the captured ids
internal class SendSelectionAction(
    private val eventChannel: z_2<VehicleCardEvent>,
    private val selectedReservationIds: List<String>
) : (() -> Unit) {
    override fun invoke() {
        // Every call builds a new LeftBtClicked from the selectedReservationIds given at
        // construction.
        eventChannel.b(VehicleCardEvent.LeftBtClicked(selectedReservationIds))
    }
}
