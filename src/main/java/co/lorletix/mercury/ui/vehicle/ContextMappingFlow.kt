/*
 * Maps a Boolean flow to VehicleCardEvent values by collecting the source through a
 * ContextMappingCollector that gets this flow's Context; nothing runs until collect.
 */
package co.lorletix.mercury.ui.vehicle

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ContextMappingFlow(
    private val source: Flow<Boolean>,
    private val context: Context,
) : Flow<VehicleCardEvent> {
    override suspend fun collect(collector: FlowCollector<VehicleCardEvent>) {
        source.collect(ContextMappingCollector(collector, context))
    }
}
