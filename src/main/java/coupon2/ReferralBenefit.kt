package coupon2

/**
 * Referral record; built in Kotlin, free minutes default to zero, end time to null.
 */
data class ReferralBenefit(val redeemed_at: String, val free_minutes_for_referrer: Int = 0, val use_end_at: String? = null)
