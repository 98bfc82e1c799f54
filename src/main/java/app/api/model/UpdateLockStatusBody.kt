/*
 * Carries lock state, fail reason, action and battery level, each optional and null by default.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * battery is written under the JSON key lock_module_battery_level.
 */
data class UpdateLockStatusBody (
    val locked: Boolean? = null,
    @SerializedName("fail_reason")
    val failReason: String? = null,
    val action: String? = null,
    @SerializedName("lock_module_battery_level")
    val battery: Double? = null
)
