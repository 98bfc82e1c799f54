/*
 * Gives parking rules in two ways: a continuing Flow for one vehicle type, and a one-shot RxJava
 * Single for the whole region config. It also has a call to reset the cache.
 */
package parking

import co.lorletix.mercury.data.config.model.ParkingConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/** The current region's parking rules. */
interface ParkingRulesSource {
    fun watchParkingRules(vehicleType: String): Flow<ParkingConfig>
    fun clearCache()
    fun loadParkingRulesOnce(): Single<RegionConfig>
}
