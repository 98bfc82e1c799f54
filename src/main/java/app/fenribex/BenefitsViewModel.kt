/*
 * Keeps a list of benefits in a nullable state flow, where null means a load or claim is under
 * way. Creating the model starts a first load, and a claim first clears the list, then sends the
 * claim, then reloads.
 */
package app.fenribex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import coupon.CouponApi
import coupon.CouponRepository

import coupon2.Benefit

import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BenefitsViewModel(
    val couponApi: CouponApi,
    val couponsGateway: CouponRepository,
) : ViewModel() {

    private val rewardsState: MutableStateFlow<List<Benefit>?> = MutableStateFlow(null)
    val rewardsStateFlow: StateFlow<List<Benefit>?> get() = rewardsState
    init {
        loadRewards()
    }

    fun loadRewards() {
        viewModelScope.launch {
            // clear the rewards while loading
            do {
                val previous = rewardsState.value
            } while (!rewardsState.compareAndSet(previous, null))
            do {
                val current = rewardsState.value
                // If another write lands between reading current and the swap, the loop fetches
                // again, so an older result cannot overwrite a newer value.
                val fetched = couponsGateway.fetchRewards()
            } while (!rewardsState.compareAndSet(current, fetched))
        }
    }

    fun selectBenefit(benefitId: String) {
        viewModelScope.launch {
            do {
                val previous = rewardsState.value
            } while (!rewardsState.compareAndSet(previous, null))
            // A failed claim is swallowed, so the list is reloaded whether or not the claim went
            // through.
            runCatching {
                couponApi.claim(benefitId)
            }

            loadRewards()
        }
    }
}
