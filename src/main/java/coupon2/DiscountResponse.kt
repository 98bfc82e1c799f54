package coupon2

import com.google.gson.annotations.SerializedName

/**
 * Wraps the Discount that Gson reads from the JSON key coupon.
 */
data class DiscountResponse(
    @SerializedName("coupon") val coupon: Discount
)
