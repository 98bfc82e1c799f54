/*
 * Maps each general config to its logout_account_sharing feature flag, emitting false when
 * features or the flag is null.
 */
package app.session

import co.lorletix.mercury.data.config.model.GeneralConfig
import kotlinx.coroutines.flow.FlowCollector

class LogoutSharingMapper(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<GeneralConfig> {
    override suspend fun emit(value: GeneralConfig) {
        collector.emit(value.features?.logout_account_sharing ?: false)
    }
}
