package co.lorletix.mercury.ui.riding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes on only the upstream's true values.
 */
class FilteringFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collect wraps its own collector, and collection ends when the upstream ends.
        upstream.collect(FilteringCollector(collector))
    }
}
