/*
 * Gson-mapped body with a point position and an optional image URL, null by default.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

data class PauseTripBody(val position: PointGeometry, @SerializedName("trip_paused_image_url") val imageUrl: String? = null)
