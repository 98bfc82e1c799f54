/*
 * Request body linking a trip id to a list of FeedBackItem entries.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class VehicleFeedBack(
    @SerializedName("trip_id") val tripId: String,
    val items: List<FeedBackItem>
)
