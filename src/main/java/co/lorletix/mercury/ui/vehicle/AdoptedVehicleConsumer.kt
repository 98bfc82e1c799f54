/*
 * Callback that accepts an AdoptedVehicleModel and ignores it; every call does nothing.
 */
package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel

private object AdoptedVehicleConsumer : (AdoptedVehicleModel) -> Unit {
    override fun invoke(vehicle: AdoptedVehicleModel) = Unit
}
