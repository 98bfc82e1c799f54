/*
 * Referral reply whose coupon defaults to an empty string when not given.
 */
package co.lorletix.mercury.data.aap.model

data class ReferralResponse(
    val coupon: String = ""
)
