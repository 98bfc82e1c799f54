/*
 * Presents a general config flow as a Boolean flow by passing every collected config through
 * LogoutSharingMapper.
 */
package app.session

import co.lorletix.mercury.data.config.model.GeneralConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LogoutSharingFlow(
    private val source: Flow<GeneralConfig>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LogoutSharingMapper(collector))
    }
}
