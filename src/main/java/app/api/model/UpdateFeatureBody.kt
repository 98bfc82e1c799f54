/*
 * Pairs a feature name with a boolean value and an optional trip_id that defaults to null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class UpdateFeatureBody (
    val feature: String,
    val value: Boolean,
    @SerializedName("trip_id")
    val tripId: String? = null
)
