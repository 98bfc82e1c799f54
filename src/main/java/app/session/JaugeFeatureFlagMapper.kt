/*
 * Turns each region config into its jauge enabled flag, emitting false when features, jauge or
 * enabled is null.
 */
package app.session

import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.FlowCollector

class JaugeFeatureFlagMapper(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<RegionConfig> {
    override suspend fun emit(value: RegionConfig) {
        collector.emit(value.features?.jauge?.enabled ?: false)
    }
}
