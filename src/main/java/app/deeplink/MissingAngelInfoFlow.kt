/*
 * Turns each region config from the source into whether collecting missing angel info is enabled,
 * forwarding one boolean per config without deduplication.
 */
package app.deeplink

import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MissingAngelInfoFlow(
    private val source: Flow<RegionConfig>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MissingAngelInfoCollector(collector))
    }

    private class MissingAngelInfoCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<RegionConfig> {

        override suspend fun emit(value: RegionConfig) {
            // An absent features block or setting reads as disabled.
            collector.emit(value.features?.collect_missing_angel_info?.enabled ?: false)
        }
    }
}
