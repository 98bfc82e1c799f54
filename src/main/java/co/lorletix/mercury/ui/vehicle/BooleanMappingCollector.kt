/*
 * Wraps each Boolean from upstream in a UserLoginStateChanged event and emits it downstream.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMappingCollector(
    private val downstream: FlowCollector<VehicleCardEvent>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(VehicleCardEvent.UserLoginStateChanged(value))
    }
}
