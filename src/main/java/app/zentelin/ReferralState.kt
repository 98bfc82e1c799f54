/*
 * Referral screen states: loading, failed with its exception, or loaded with code, amount and
 * free-trial flag.
 */
package app.zentelin

sealed class ReferralState {
    data object Loading : ReferralState()

    data class Error(val e: Exception) : ReferralState()

    data class Success(
        val referralCode: String,
        val amount: Int,
        val isFreeTrial: Boolean,
    ) : ReferralState()
}
