package coupon2

/**
 * Wraps the list of ReferralBenefit entries read from the JSON key data.
 */
data class ReferralBenefitsResponse(val data: List<ReferralBenefit>)
