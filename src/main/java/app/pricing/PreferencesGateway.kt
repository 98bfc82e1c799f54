package app.pricing

import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.data.pricing.model.RegionPricingModel
import pricing.VehiclePricingEntity

/** The current region's pricing: per vehicle type, by night, and its onboarding kind. */
interface PreferencesGateway {
    suspend fun isPartnerOnboarding(): Boolean
    suspend fun getRegionConfig(): Map<String, VehiclePricingEntity>
    suspend fun getPricing(): RegionPricingModel
    suspend fun getNightPricing(): Map<String, NightPricing>?
}
