/*
 * Holds result, title, description and a nullable coupon redemption id defaulting to null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class FenriBexResponse(
    val result: String,
    val title: String,
    val description: String,
    @SerializedName("coupon_redemption_id")
    val couponRedemptionId: String? = null)
