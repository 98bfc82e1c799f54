/*
 * Holds one trip record as an immutable value that Gson fills from JSON. Each @SerializedName maps
 * a snake_case key onto a camelCase property, and the id is read from either "_id" or "trip_id".
 * Penalty, rating, positions and per-vehicle costs are nested objects from other model types.
 */
package model

import app.api.model.Penalty
import app.api.model.UserRating
import app.api.model.VehicleCost
import co.lorletix.mercury.entities.Position
import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass id and startTime, since neither has a default. id may be null, but
 * startTime may not. Unannotated properties are matched by their own names unless the Gson
 * instance sets a naming policy. equals, hashCode and copy cover all the properties, so two trips
 * that differ only in revenue are not equal.
 */
data class Trip(
    @SerializedName(value = "_id", alternate = ["trip_id"])
    val id: String?,
    val cost: Int = 0,
    @SerializedName("trip_cost_paid") val costPaid: Int = 0,
    val startTime: String,
    val endTime: String? = null,
    val currency: String = "EUR",
    val status: String? = null,
    val discountReason: String? = null,
    val region: String? = null,
    val vehicleId: String? = null,
    @SerializedName("penalty_id") val penaltyId: String? = null,
    val distance: Double? = null,
    val speed: Double? = null,
    @SerializedName("theo_unlock") val theoUnlock: Int? = null,
    @SerializedName("theo_cost") val theoCost: Int = 0,
    @SerializedName("theo_total_cost") val theoTotalCost: Int = 0,
    @SerializedName("parkingImageURL") val parkingImageUrl: String? = null,
    val penalty: Penalty? = null,
    @SerializedName("user_rating") val userRating: UserRating? = null,
    @SerializedName("start_position") val startPosition: Position? = null,
    @SerializedName("end_position") val endPosition: Position? = null,
    @SerializedName("vehicle_name") val vehicleName: String? = null,
    @SerializedName("revenue_currency") val revenueCurrency: String? = null,
    val revenue: Double = 0.0,
    @SerializedName("imprint_amount") val imprintAmount: Int? = null,
    @SerializedName("total_paid") val totalPaid: Int? = null,
    @SerializedName("negative_credit_started_at") val negativeCreditStartedAt: String? = null,
    @SerializedName("negative_credit_regularized") val negativeCreditRegularized: Int? = null,
    @SerializedName("negative_credit_generated") val negativeCreditGenerated: Int? = null,
    @SerializedName("hide_payment_details_block") val hidePaymentDetailsBlock: Boolean? = null,
    @SerializedName("length_in_sec") val lengthInSec: Int? = null,
    @SerializedName("cost_per_vehicle") val costPerVehicle: List<VehicleCost>? = null,
    @SerializedName("group_ride_id") val groupRideId: String? = null,
    @SerializedName("total_discount") val totalDiscount: Int? = null
)
