package coupon2

/**
 * Holds the single text field response read from the JSON reply.
 */
data class RedeemCouponResponse(
    val response: String
)
