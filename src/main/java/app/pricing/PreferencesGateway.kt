package app.pricing

import co.lorletix.mercury.data.config.model.NightPricing
import co.lorletix.mercury.data.pricing.model.RegionPricingModel
import pricing.VehiclePricingEntity

/** The current region's pricing, read from its config (RegionPricingRepository). */
interface PreferencesGateway {
    /** True when the region runs the partner ("velopolitain") onboarding. */
    suspend fun isPartnerOnboarding(): Boolean

    /** The ride pricing of each vehicle type, keyed by type ("ebike", …). */
    suspend fun getRegionConfig(): Map<String, VehiclePricingEntity>

    suspend fun getPricing(): RegionPricingModel

    suspend fun getNightPricing(): Map<String, NightPricing>?
}
