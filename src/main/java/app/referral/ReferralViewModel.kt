/*
 * Builds referral screen state by combining the signed-in user with the rider referral config
 * flag. It fetches benefits on each emission and writes the result into a StateFlow that the UI
 * reads.
 */
package app.referral

import androidx.lifecycle.ViewModel
import app.session.PaymentStore
import config.ConfigInteractor
import coupon.CouponApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

class ReferralViewModel(
    val store: PaymentStore,
    private val configInteractor: ConfigInteractor,
    val couponApi: CouponApi,
) : ViewModel() {
    private val mutableState = MutableStateFlow(ReferralViewState())
    val state: StateFlow<ReferralViewState>
        get() = mutableState

    /**
     * State only changes while this flow is collected. Each emission from either source rewrites
     * mutableState, and the flow itself emits Unit.
     */
    fun viewState() = combine(
        store.user,
        configInteractor.observeRiderToRiderReferral(),
    ) { user, cmsReady ->
        mutableState.update { prev ->
            val code = user?.rider_referral_coupon
            // Any missing piece, whether the config flag is off, there is no user or there is no
            // referral code, shows the placeholder instead of stats.
            if (!cmsReady || user == null || code == null)
                prev.copy(isLoading = false, placeholder = true)
            else prev.copy(
                code = code,
                redeems = user.rider_referral_total_redemptions,
                freeMins = user.rider_referral_total_minutes_earned,
                isLoading = false,
                placeholder = false,
                // A failed benefits lookup falls back to an empty list
                benefits = runCatching {
                    // Suspends for the first uid; a null uid throws inside runCatching and also
                    // ends in an empty list.
                    couponApi.getReferralBenefits(store.uid.first()!!).data
                }.getOrElse { emptyList() },
            )
        }
    }.catch {
        // Upstream failures also end loading in the placeholder. flowOn runs the combine and the
        // network call on IO.
        mutableState.update { it.copy(isLoading = false, placeholder = true) }
    }.flowOn(Dispatchers.IO)
}
