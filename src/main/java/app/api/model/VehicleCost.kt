/*
 * Pairs a vehicle id with its integer cost from the key theo_total_cost.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class VehicleCost(
    @SerializedName("vehicle_id") val vehicleId: String,
    @SerializedName("theo_total_cost") val cost: Int,
)
