/*
 * Describes a lock request: the user's position is required, and the parking image URL,
 * trip-ending trigger, fail reason and battery levels are optional.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

/**
 * Each optional field defaults to null, except tripIds, which defaults to an empty list rather
 * than null; SerializedName sets every JSON key.
 */
data class LockRequestBody (
    @SerializedName("position")
    val userPosition: PointGeometry,
    @SerializedName("parkingImageURL")
    val parkingImageUrl: String? = null,
    @SerializedName("end_trip_trigger")
    val endTripTrigger: String? = null,
    @SerializedName("fail_reason")
    val failReason: String? = null,
    @SerializedName("phone_battery_level")
    val phoneBatteryLevel: Double? = null,
    @SerializedName("lock_module_battery_level")
    val lockModuleBatteryLevel: Double? = null,
    @SerializedName("trip_ids")
    val tripIds: List<String> = emptyList()
)
