/*
 * Reduces each region config to whether the reservation feature is enabled, emitting one Boolean
 * per config.
 */
package app.deeplink

import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReservationEnabledFlow(private val upstream: Flow<RegionConfig>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) =
      upstream.collect(ReservationEnabledCollector(collector))

  private class ReservationEnabledCollector(private val collector: FlowCollector<Boolean>) :
      FlowCollector<RegionConfig> {
    // If features, reservation or enabled is missing, the region counts as disabled and false is
    // emitted.
    override suspend fun emit(value: RegionConfig) =
        collector.emit(value.features?.reservation?.enabled ?: false)
  }
}
