package app.fenribex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import coupon.CouponApi
import coupon.CouponRepository

import kp.i_2

import np.a0_2
import np.o0_2
import np.q0_2

class BenefitsViewModel(
    val couponApi: CouponApi,
    val couponsGateway: CouponRepository,
) : ViewModel() {

    private val rewardsState: a0_2<List<Reward>?> = q0_2.a(null)
    val rewardsStateFlow: o0_2<List<Reward>?> get() = rewardsState
    init {
        loadRewards()
    }

    fun loadRewards() {
        i_2.d(viewModelScope) {
            // clear the rewards while loading
            do {
                // Retries until f swaps the value just read for null.
                val previous = rewardsState.getValue()
            } while (!rewardsState.f(previous, null))
            do {
                val current = rewardsState.getValue()
                // fetchRewards runs inside the retry loop, so a failed swap fetches again. If it
                // throws, the null set above stays.
                val fetched = couponsGateway.fetchRewards()
            } while (!rewardsState.f(current, fetched))
        }
    }

    fun selectBenefit(benefitId: String) {
        i_2.d(viewModelScope) {
            do {
                val previous = rewardsState.getValue()
            } while (!rewardsState.f(previous, null))
            // runCatching keeps a failed claim from skipping the reload below.
            runCatching {
                couponApi.claimBenefit(benefitId)
            }

            loadRewards()
        }
    }
}
