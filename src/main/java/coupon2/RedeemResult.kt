package coupon2

/**
 * States of a redeem attempt. Idle and Loading carry no data, so they are singletons.
 */
sealed class RedeemResult {
    object Idle : RedeemResult()
    object Loading : RedeemResult()
    data class Error(val text: String) : RedeemResult()
    data class Redeemed(val successText: String) : RedeemResult()
}
