/*
 * Request to unlock one or more vehicles, sent with the phone's position and battery level.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

/**
 * If omitted, clientId defaults to null and addingTrips to false.
 */
data class UnlockRequestBody(
		@SerializedName("vehicles") val vehicles: List<UnlockRequestVehicle>,
		@SerializedName("client_id") val clientId: String? = null,
		@SerializedName("phone_battery_level") val phoneBatteryLevel: Double,
		val position: PointGeometry,
		@SerializedName("adding_trips") val addingTrips: Boolean = false,
)
