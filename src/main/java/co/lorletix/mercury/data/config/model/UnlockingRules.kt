/*
 * Maps string keys to min_phone_battery float values, empty by default.
 */
package co.lorletix.mercury.data.config.model

data class UnlockingRules(
    val min_phone_battery: Map<String, Float> = emptyMap()
)
