/*
 * Wraps each nullable pair from upstream in a Selected event; a null pair gives a Selected whose
 * first and second are both null.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.flow.FlowCollector

internal class MappingCollector(
    private val downstream: FlowCollector<VehicleCardEvent>,
) : FlowCollector<Pair<Any?, List<*>?>?> {
    override suspend fun emit(value: Pair<Any?, List<*>?>?) {
        downstream.emit(VehicleCardEvent.Selected(value?.first, value?.second))
    }
}
