/*
 * Turns each region config from the source into one Boolean telling whether reservations are
 * enabled.
 */
package app.selvara

import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReservationFlowMapper(private val source: Flow<RegionConfig>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(object : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // A null anywhere in this chain reads as false.
                val enabled = value.features?.reservation?.enabled ?: false
                collector.emit(enabled)
            }
        })
    }
}
