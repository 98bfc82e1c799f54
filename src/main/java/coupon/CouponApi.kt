package coupon

import co.lorletix.mercury.network.PaginateResponse
import coupon2.RedeemCouponResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each method is a Retrofit suspend call.
 */
interface CouponApi {
    @POST("v0/coupons/{code}/check")
    suspend fun checkCoupon(@Path("code") couponCode: String): RedeemCouponResponse

    @GET("v0/brands")
    suspend fun brands(): PaginateResponse<Brand>

    /**
     * One page of the named collection (brand_game).
     */
    @GET("v0/{collection}")
    suspend fun paginate(@Path("collection") collection: String): PaginateResponse<FenriBex>
}
