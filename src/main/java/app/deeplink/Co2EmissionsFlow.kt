/*
 * Maps a flow of general config into a flow of CO2 emissions per kilometre, emitting one Int for
 * each config the upstream produces.
 */
package app.deeplink

import co.lorletix.mercury.data.config.model.GeneralConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Co2EmissionsFlow(private val upstream: Flow<GeneralConfig>) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    upstream.collect(Co2EmissionsCollector(collector))
  }

  private class Co2EmissionsCollector(private val collector: FlowCollector<Int>) :
      FlowCollector<GeneralConfig> {

    override suspend fun emit(value: GeneralConfig) {
      // A missing co2_data block or a missing emissions_per_km both yield 0.
      val emissions = value.co2_data?.emissions_per_km ?: 0
      collector.emit(emissions)
    }
  }
}
