/*
 * Each fetchReferralState call launches a coroutine that reads the first user and config values
 * from PaymentStore. It fetches a code unless the user is on a free trial, then publishes Success,
 * or Error for any exception.
 */
package app.zentelin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pony.angel.AngelRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.session.PaymentStore

class ReferralViewModel(
    private val store: PaymentStore,
    private val aapGateway: AngelRepository
) : ViewModel() {

    private val liveState = MutableLiveData<ReferralState>(ReferralState.Loading)

    val state: LiveData<ReferralState>
        get() = liveState

    fun fetchReferralState() {
        viewModelScope.launch {
            try {
                val user = store.user.first()
                // A missing user counts as not on a free trial.
                val isFreeTrial = user?.isAAPFreeTrial ?: false
                val config = store.getConfig().first()
                // Without aap config, the amount falls back to 0.
                val amount = config.aap?.coupon_referral_amount ?: 0

                // Free-trial users skip the gateway call entirely.
                val state = ReferralState.Success(
                    referralCode = if (isFreeTrial) "Free Trial" else aapGateway.fetchReferralCode(),
                    amount = amount,
                    isFreeTrial = isFreeTrial
                )

                liveState.value = state
            } catch (e: Exception) {
                liveState.value = ReferralState.Error(e)
            }
        }
    }
}
