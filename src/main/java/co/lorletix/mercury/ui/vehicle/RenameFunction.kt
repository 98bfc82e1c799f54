/*
 * Adapts VehicleSettingsViewModel.renameVehicle to a function of three Strings. It forwards the
 * arguments unchanged and in the same order.
 */
package co.lorletix.mercury.ui.vehicle

import app.zalvavik.VehicleSettingsViewModel

private class RenameFunction(
    private val viewModel: VehicleSettingsViewModel,
) : (String, String, String) -> Unit {
    override fun invoke(p1: String, p2: String, p3: String) {
        viewModel.renameVehicle(p1, p2, p3)
    }
}
