/*
 * Maps a flow of nullable pairs to VehicleCardEvent values by collecting the source through a
 * MappingCollector each time collect is called.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MappingFlow(
    private val source: Flow<Pair<Any?, List<*>?>?>,
) : Flow<VehicleCardEvent> {
    override suspend fun collect(collector: FlowCollector<VehicleCardEvent>) {
        source.collect(MappingCollector(collector))
    }
}
