/*
 * Emits the stripe section of every general config downstream, one emission per config, with no
 * filtering or default value.
 */
package app.session

import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.StripeConfig
import kotlinx.coroutines.flow.FlowCollector

class StripeConfigMapper(
    private val collector: FlowCollector<StripeConfig>,
) : FlowCollector<GeneralConfig> {
    override suspend fun emit(value: GeneralConfig) {
        collector.emit(value.stripe)
    }
}
