/*
 * Maps each region config from the source flow to its group-ride maximum group size, emitting one
 * value per config as it arrives.
 */
package app.deeplink

import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MaxGroupSizeFlow(
    private val source: Flow<RegionConfig>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(MaxGroupSizeCollector(collector))
    }

    private class MaxGroupSizeCollector(
        private val collector: FlowCollector<Int>
    ) : FlowCollector<RegionConfig> {

        override suspend fun emit(value: RegionConfig) {
            // A missing features block or group_ride setting falls back to 0.
            collector.emit(value.features?.group_ride?.max_group_size ?: 0)
        }
    }
}
