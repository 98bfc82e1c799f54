/*
 * Coupon discount read by Gson: a type string plus an optional Cost amount and an optional
 * percentage.
 */
package coupon2

import app.api.model.Cost
import com.google.gson.annotations.SerializedName

data class Discount(
    @SerializedName("discount_type") val type: String,
    @SerializedName("discount_value") val value: Cost?,
    @SerializedName("discount_pct") val pct: Double?
)
