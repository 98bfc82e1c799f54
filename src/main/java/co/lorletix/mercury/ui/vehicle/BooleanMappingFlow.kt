/*
 * Turns a Boolean flow into a VehicleCardEvent flow; each collect starts a new collection of the
 * source through a BooleanMappingCollector.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BooleanMappingFlow(
    private val source: Flow<Boolean>,
) : Flow<VehicleCardEvent> {
    override suspend fun collect(collector: FlowCollector<VehicleCardEvent>) {
        source.collect(BooleanMappingCollector(collector))
    }
}
