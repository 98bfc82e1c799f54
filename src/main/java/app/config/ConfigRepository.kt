package app.config

import co.lorletix.mercury.data.config.model.ClientConfig
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow

/** The app's remote configuration: general, per client and per region. */
interface ConfigRepository {
    fun observeConfig(): Flow<GeneralConfig>
    fun fetchClientConfig(): Flow<ClientConfig>
    fun fetchRegionConfig(region: String): Flow<RegionConfig>
}
