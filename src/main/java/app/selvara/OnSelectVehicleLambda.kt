/*
 * Holds one vehicle and, when invoked, makes it the view model's selected vehicle.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle

private class OnSelectVehicleLambda(
    private val viewModel: RideViewModel,
    private val vehicle: Vehicle
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setSelectedVehicle(vehicle)
    }
}
