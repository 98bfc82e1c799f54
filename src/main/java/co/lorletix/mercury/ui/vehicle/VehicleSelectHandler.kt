package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.vehicles.Vehicle

import viewmodel.VehicleSheetViewModel

// Stores the chosen vehicle, paired with null, in the view model
internal class VehicleSelectHandler(
    private val viewModel: VehicleSheetViewModel
) : (Vehicle) -> Unit {
    override operator fun invoke(it: Vehicle) {
        // Each selection replaces the whole stored pair, always with null as the second value.
        viewModel.selectedVehicle.value = Pair(it, null)
    }
}
