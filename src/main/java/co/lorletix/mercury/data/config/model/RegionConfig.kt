package co.lorletix.mercury.data.config.model

import co.lorletix.mercury.data.pricing.model.RegionPricingModel
import com.google.firebase.database.IgnoreExtraProperties

// additional settings of a specific region
@IgnoreExtraProperties
data class RegionConfig(
        val assistance_rules: AssistanceRules? = null,
        val features: FeaturesConfig? = null,
        val onboarding_type: String? = null,
        val parkingRules: Map<String, ParkingConfig>? = null,
        val payment_methods: Map<String, Boolean>? = null,
        val penalties: PenaltiesConfig? = null,
        val pricing: RegionPricingModel? = null,
        val unlocking_rules: UnlockingRules? = null,
        val zone_toasters: Map<String, TitleBodyText>? = null,
        val zones_config: ZoneConfig? = null,
        val timezone: String? = null,
        val region_localized: Map<String, String>? = null,
        val country_localized: Map<String, String>? = null,
        val zoom_info: Map<String, ZoomInfo> = emptyMap()
)
