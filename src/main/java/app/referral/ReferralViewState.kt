/*
 * Referral screen state; it starts loading, with no code, zero counts and no benefits.
 */
package app.referral

import coupon2.ReferralBenefit

data class ReferralViewState(
    val code: String = "",
    val redeems: Long = 0,
    val freeMins: Long = 0,
    val isLoading: Boolean = true,
    val placeholder: Boolean = false,
    val benefits: List<ReferralBenefit> = emptyList(),
)
