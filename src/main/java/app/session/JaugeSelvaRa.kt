/*
 * Exposes a region config flow as a Boolean flow by routing every collected config through
 * JaugeFeatureFlagMapper.
 */
package app.session

import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JaugeSelvaRa(
    private val source: Flow<RegionConfig>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(JaugeFeatureFlagMapper(collector))
    }
}
