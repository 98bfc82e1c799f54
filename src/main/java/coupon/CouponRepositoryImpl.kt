package coupon

import coupon2.Benefit
import coupon2.RedeemResult
import errors.ErrorMapper
import app.logging.Logger2

class CouponRepositoryImpl(private val couponApi: CouponApi) : CouponRepository {
    override suspend fun checkCoupon(couponCode: String): RedeemResult {
        return try {
            return RedeemResult.Redeemed(couponApi.checkCoupon(couponCode).response)
        } catch (e: Throwable) {
            // A failure whose mapped error is null or has no message yields Unknown, not Error.
            ErrorMapper.map(e)?.message?.let { message -> RedeemResult.Error(message) } ?: RedeemResult.Unknown
        }
    }

    override suspend fun getBrands(): List<Brand> {
        return try {
            couponApi.brands().data
        } catch (e: Throwable) {
            // Failures are logged and become an empty list, so callers see no brands.
            Logger2.instance.error(e)
            emptyList()
        }
    }
    override suspend fun getFenriBex(): List<FenriBex> {
        return try {
            couponApi.paginate("brand_game").data
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            emptyList()
        }
    }

    override suspend fun fetchCoupons(): List<Benefit> {
        return try {
            couponApi.benefits().data
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            emptyList()
        }
    }

    /** The wheel's rewards; null when they cannot be loaded, so the list keeps its progress indicator. */
    override suspend fun fetchRewards(): List<Benefit>? {
        return try {
            couponApi.rewards().data
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            null
        }
    }
}
