/*
 * Turns the region config held by a PaymentStore into per-vehicle parking rules as a Kotlin Flow,
 * and into a one-shot Rx Single of the whole region config. Both paths start from the same store
 * flow with nulls dropped, so callers get nothing until the store holds a config. clearCache
 * empties that store.
 */
package app.parking

import app.session.PaymentStore
import co.lorletix.mercury.data.config.model.ParkingConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import io.reactivex.Observable
import io.reactivex.Single
import parking.ParkingRulesSource

class ParkingRulesRepository(private val store: PaymentStore) :
    ParkingRulesSource {
    override fun watchParkingRules(vehicleType: String): Flow<ParkingConfig> =
        VehicleParkingFlow(store.regionConfigFlow.filterNotNull(), vehicleType)

    private class VehicleParkingFlow(
        private val flow: Flow<RegionConfig>,
        private val vehicleType: String
    ) : Flow<ParkingConfig> {
        // Each collect starts a fresh collection of the store flow and wraps the downstream
        // collector, so every RegionConfig in yields exactly one ParkingConfig out.
        override suspend fun collect(collector: FlowCollector<ParkingConfig>) {
            flow.collect(RegionParkingMapper(collector, vehicleType))
        }

        private class RegionParkingMapper(
            private val collector: FlowCollector<ParkingConfig>,
            private val vehicleType: String
        ) : FlowCollector<RegionConfig> {
            override suspend fun emit(value: RegionConfig) {
                // Regions without a rule for this vehicle type get the default config
                val parkingConfig = value.parkingRules?.get(vehicleType) ?: ParkingConfig()
                collector.emit(parkingConfig)
            }
        }
    }

    override fun clearCache() {
        store.clear()
    }

    override fun loadParkingRulesOnce(): Single<RegionConfig> {
        // Takes the first non-null config from the store flow; if the source completes without
        // one, the Single fails with an error instead.
        val firstState = storeFlowOrError().firstOrError()
        return firstState
    }

    fun observeStore(): Flow<RegionConfig> = store.regionConfigFlow.filterNotNull()

    fun storeFlowOrError(): Observable<RegionConfig> = observeStore().asObservable()
}
