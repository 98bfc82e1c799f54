/*
 * Holds two optional maps of string keys to float thresholds, both null when absent.
 */
package co.lorletix.mercury.data.config.model

data class AssistanceRules(
    val disabling_assistance_vehicle_battery_threshold: Map<String, Float>? = null,
    val lock_vehicle_battery_threshold: Map<String, Float>? = null
)
