/*
 * Presents a general config flow as a flow of its stripe section, mapping each collected config
 * through StripeConfigMapper.
 */
package app.session

import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.StripeConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StripeConfigFlow(
    private val source: Flow<GeneralConfig>,
) : Flow<StripeConfig> {
    override suspend fun collect(collector: FlowCollector<StripeConfig>) {
        source.collect(StripeConfigMapper(collector))
    }
}
