package coupon

import coupon2.Benefit
import coupon2.RedeemResult

/** Coupon codes, and the brands and brand games behind rewards. */
interface CouponRepository {
    suspend fun checkCoupon(couponCode: String): RedeemResult
    suspend fun getBrands(): List<Brand>
    suspend fun getFenriBex(): List<FenriBex>
    suspend fun fetchCoupons(): List<Benefit>
    suspend fun fetchRewards(): List<Benefit>?
}
