package co.lorletix.mercury.ui.vehicle

import viewmodel.VehicleSheetViewModel

// Forwards the action to the view model
internal class CloseSheetAction(
    private val viewModel: VehicleSheetViewModel
) : (() -> Unit) {
    /**
     * Takes no arguments so it can be passed wherever a plain click callback is expected.
     */
    override fun invoke() {
        viewModel.showRideDialog()
    }
}
