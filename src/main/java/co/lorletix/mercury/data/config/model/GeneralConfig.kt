/*
 * App-wide settings mapped from a Firebase Realtime Database node by property name, so the
 * snake_case names must match the stored keys. Every field defaults to null, so missing keys still
 * deserialize, and the defaults give Firebase the no-argument constructor it needs.
 */
package co.lorletix.mercury.data.config.model

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in the stored node with no matching property are skipped instead of logged.
 */
@IgnoreExtraProperties
data class GeneralConfig(
    val aap: AAPConfig? = null,
    val co2_data: Co2Config? = null,
    val parts: Map<String, PartConfig>? = null,
    val penalties: PenaltiesDefaultConfig? = null,
    val range_by_vehicle_model: Map<String, Int>? = null,
    val short_ride_modal_threshold: Map<String, Int>? = null,
    val stripe: StripeConfig? = null,
    val terms_and_conditions: Map<String, Map<String, PageInfo>>? = null,
    val vehicle_models_v2: VehicleModelConfig? = null,
    val zone_toasters: Map<String, TitleBodyText>? = null,
    val zones_config: ZoneDefaultConfig? = null,
    val user_report_items: UserReportConfig? = null,
    val features: GeneralFeaturesConfig? = null,
    val battery_level_display: Map<String, Double>? = null,
)
