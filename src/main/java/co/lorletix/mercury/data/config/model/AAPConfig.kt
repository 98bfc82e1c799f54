/*
 * Holds two integer settings, each defaulting to zero when omitted.
 */
package co.lorletix.mercury.data.config.model

data class AAPConfig(
    val coupon_referral_amount: Int = 0,
    val withdrawal_limit: Int = 0
)
