package coupon

import app.api.model.FenriBexResponse
import co.lorletix.mercury.network.PaginateResponse
import coupon2.Benefit
import coupon2.DiscountResponse
import coupon2.RedeemCouponResponse
import coupon2.ReferralBenefitsResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Coupons, benefits and the prize wheel, on the core backend. */
interface CouponApi {
    @GET("v0/coupons/{code}")
    suspend fun fetchCoupon(
        @Path("code") code: String,
        @Query("type") type: String,
        @Query("uid") uid: String,
    ): DiscountResponse

    @POST("v0/coupons/{code}/redeem")
    suspend fun checkCoupon(@Path("code") code: String): RedeemCouponResponse

    /** The user's benefits (redeemed coupons), newest first. */
    @GET("v0/benefits")
    suspend fun benefits(): PaginateResponse<Benefit>

    @POST("v0/benefits/{benefit_id}/claim")
    suspend fun claim(@Path("benefit_id") benefitId: String)

    /** Spins the prize wheel. */
    @POST("v0/brand_game/claim")
    suspend fun claim(): FenriBexResponse

    @POST("v0/coupon_redemptions/{redemption_id}/redeem")
    suspend fun redeem(@Path("redemption_id") redemptionId: String)

    @GET("v0/brands")
    suspend fun brands(): PaginateResponse<Brand>

    /** One page of the named collection (brand_game). */
    @GET("v0/{collection}")
    suspend fun paginate(@Path("collection") collection: String): PaginateResponse<FenriBex>

    /** The rewards the user won on the prize wheel. */
    @GET("v0/rewards")
    suspend fun rewards(): PaginateResponse<Benefit>

    @GET("v0/users/{uid}/referral_benefits")
    suspend fun getReferralBenefits(@Path("uid") uid: String): ReferralBenefitsResponse
}
