/*
 * Streams the tariff of each region-enabled vehicle type, paired with its night pricing, as an Rx
 * Observable. The three flows are combined, so nothing is emitted until each has produced a value;
 * work runs on the io scheduler, results arrive on the main thread, and equal consecutive maps are
 * dropped.
 */
package pricing

import app.extensions.buildFlow
import app.pricing.PreferencesGateway
import app.session.PaymentStore
import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.data.vehicles.getVehicleTypeBullshit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable

class VehiclePricingSource(
        private val store: PaymentStore,
        private val pricingGateway: PreferencesGateway
) {

    /**
     * A null night pricing map pairs every type with null.
     */
    fun observeVehiclePricing(): Observable<Map<String, Pair<VehiclePricingEntity, NightPricing?>>> {
        val vehicleTypesFlow = buildFlow { pricingGateway.getRegionConfig() }
        val nightPricingFlow = buildFlow { pricingGateway.getNightPricing() }

        // Only the store's first region config is read; missing features or vehicle types give an
        // empty map, which filters out every type.
        val vehicleTypeEntitiesFlow = buildFlow {
            store.regionConfig()
                    .map { region -> region.features?.vehicle_types.orEmpty() }
                    .first()
        }

        // Keeps only the vehicle types enabled in the region and pairs each with its night pricing
        return combine(vehicleTypesFlow, nightPricingFlow, vehicleTypeEntitiesFlow) { vehicleTypes, nightPricingMap, vehicleTypesEntities ->

            vehicleTypes
                    .filterKeys { vehicleTypesEntities[getVehicleTypeBullshit(it)]?.enabled == true }
                    .mapValues { it.value to nightPricingMap?.get(it.key) }
        }
                .asObservable()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
