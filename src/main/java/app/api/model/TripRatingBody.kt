/*
 * Trip rating request: position is required, while the rating and both feedback lists may be null.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

data class TripRatingBody(
		val rating: Int?,
		val position: PointGeometry,
		val feedback: List<FeedBackItem>? = null,
		@SerializedName("feedback_per_vehicle")
		val feedBackPerVehicle: List<VehicleFeedBack>? = null
)
