package co.lorletix.mercury.ui.vehicle

import event.VehicleEvent

import viewmodel.VehicleSheetViewModel

// Passes action events on to the view model, ignoring other events
internal class VehicleEventHandler(
    private val viewModel: VehicleSheetViewModel
) : (VehicleEvent) -> Unit {
    override operator fun invoke(it: VehicleEvent) {
        // Events other than Action are dropped without any effect.
        if (it is VehicleEvent.Action) viewModel.onAction(it)
    }
}
