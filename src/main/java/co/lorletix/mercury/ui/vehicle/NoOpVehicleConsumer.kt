/*
 * Shared singleton that accepts an AdoptedVehicleModel and ignores it entirely.
 */
package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel

internal object NoOpVehicleConsumer : (AdoptedVehicleModel) -> Unit {
    override fun invoke(it: AdoptedVehicleModel) {
    }
}
