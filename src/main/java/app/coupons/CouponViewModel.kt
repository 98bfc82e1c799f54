/*
 * Holds coupon state for a screen: the benefit list as a StateFlow and redeem outcomes as
 * LiveData, both filled by coroutines in viewModelScope. Refreshing and claiming both clear the
 * list to null and reload it from the repository, and claiming first calls the API. Applying a
 * coupon checks the stored user's status before asking the repository.
 */
package app.coupons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.lorletix.mercury.data.user.model.ProfileStatusEnum
import coupon.CouponApi
import coupon.CouponRepository
import coupon2.Benefit
import coupon2.RedeemResult
import errors.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.session.PaymentStore

class CouponViewModel(
    private val store: PaymentStore,
    private val couponsGateway: CouponRepository,
    private val couponApi: CouponApi
): ViewModel() {
    private val mutableCoupons = MutableStateFlow<List<Benefit>?>(null)
    val coupons: StateFlow<List<Benefit>?> = mutableCoupons
    fun refreshCoupons() {
        viewModelScope.launch {
            // Collectors see null while the fetch runs, until fetchCoupons returns the new list.
            mutableCoupons.update { null }
            mutableCoupons.update { couponsGateway.fetchCoupons() }
        }
    }
    private val couponLiveData = MutableLiveData<RedeemResult>()
    val couponsState: LiveData<RedeemResult> = couponLiveData
    fun applyCoupon(coupon: String) {
        viewModelScope.launch {
            // first() takes one current value; a null user fails the status check, so the coupon
            // is still checked.
            val userState = store.user.first()
            // Blocked users never reach redeem; Blocked is posted instead.
            if (userState?.status == ProfileStatusEnum.blocked) {
                couponLiveData.value = RedeemResult.Blocked
                return@launch
            }

            val result = couponsGateway.checkCoupon(coupon)
            couponLiveData.value = result
        }
    }

    fun claimBenefit(benefitId:String) {
         viewModelScope.launch {
             mutableCoupons.update { null }
            try {
                couponApi.claim(benefitId)
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets the coroutine stop with its scope; it is not
                // reported as a failed claim, and the refresh is skipped.
                throw e
            } catch (e: Throwable) {
                // A failed claim is shown as a failed redeem is, and still refreshes the coupon list
                couponLiveData.value = ErrorMapper.map(e)?.message?.let { RedeemResult.Error(it) } ?: RedeemResult.Unknown
            }
             mutableCoupons.update { couponsGateway.fetchCoupons() }
        }
    }
}
