/*
 * Answers pricing and onboarding queries from the payment store's region config flow. Each suspend
 * getter waits for the first non-null config and reads one part of it. The onboarding,
 * vehicle-pricing and pricing-model reads are wrapped in withIoContext, while the night-pricing
 * read is not.
 */
package app.pricing

import app.extensions.withIoContext
import app.session.PaymentStore
import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.data.pricing.model.RegionPricingModel
import co.lorletix.mercury.data.pricing.model.toVehiclePricing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import pricing.VehiclePricingEntity

class RegionPricingRepository(
    private val store: PaymentStore,
) : PreferencesGateway {
    override suspend fun isPartnerOnboarding(): Boolean =
        withIoContext {
            // first() suspends until a non-null config arrives, and the result is true only on an
            // exact, case-sensitive match of onboarding_type.
            store.regionConfigFlow.filterNotNull().first().onboarding_type == "velopolitain"
        }

    override suspend fun getRegionConfig(): Map<String, VehiclePricingEntity> =
        withIoContext {
            vehiclePricingFlow().first()
        }

    /**
     * Each config's pricing goes through toVehiclePricing, and a config with null pricing throws
     * from the !! assertion.
     */
    private fun vehiclePricingFlow(): Flow<Map<String, VehiclePricingEntity>> =
        store
            .regionConfigFlow.filterNotNull()
            .map { it.pricing!!.toVehiclePricing() }

    override suspend fun getPricing(): RegionPricingModel =
        withIoContext { getPricingFlow().first() }

    // Only the vehicle types whose night pricing is enabled
    override suspend fun getNightPricing(): Map<String, NightPricing>? =
        store
            .regionConfigFlow.filterNotNull()
            .map { config ->
                config.features
                    ?.night_time_pricing
                    ?.vehicle_types
                    ?.filter { it.value.enabled }
            }
            .first()

    /**
     * This stays a live flow, so it emits a model for every non-null config the store emits, not
     * just the first.
     */
    fun getPricingFlow(): Flow<RegionPricingModel> =
        store
            .regionConfigFlow.filterNotNull()
            .map { it.pricing!! }
}
