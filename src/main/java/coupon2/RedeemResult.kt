package coupon2

/**
 * States of a redeem attempt. Idle and Loading carry no data, so they are singletons.
 */
sealed class RedeemResult {
    object Idle : RedeemResult()
    object Loading : RedeemResult()
    /** The user's account is blocked, so no code is redeemed. */
    object Blocked : RedeemResult()
    /** The redeem failed without a message to show. */
    object Unknown : RedeemResult()
    data class Error(val text: String) : RedeemResult()
    data class Redeemed(val successText: String) : RedeemResult()
}
