/*
 * Yields only the true values of a nullable Boolean flow by routing each new source collection
 * through a FilteringCollector.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteringFlow(private val source: Flow<Boolean?>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(FilteringCollector(collector))
    }
}
