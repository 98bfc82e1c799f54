/*
 * Lists trip ids with one shared position and the phone battery level as a Double.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

data class TripEndBody(
        @SerializedName("trip_ids")
        val tripIds: List<String>,
        val position: PointGeometry,
        @SerializedName("phone_battery_level")
        val phoneBattery: Double)
