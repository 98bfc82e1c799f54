/*
 * Retrofit endpoints for plans and memberships. Each call suspends and returns the decoded body.
 * On a non-2xx reply it throws an HttpException, which mapToApiError can turn into an ApiError.
 */
package app.membership.api

import app.api.model.PaymentResponse
import app.membership.PlansResponse
import app.membership.PurchasePlanBody
import app.membership.UserMembershipResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Plans and the user's memberships, on the core backend. */
interface PlanApi {
    @GET("v0/plans")
    suspend fun fetchPlans(@Query("region") region: String): PlansResponse

    @POST("v0/plans/{plan_id}/subscribe")
    suspend fun requestSubscription(@Path("plan_id") planId: String, @Body body: PurchasePlanBody): PaymentResponse

    @DELETE("v0/users/{uid}/membership")
    suspend fun clearPlan(@Path("uid") uid: String)

    /**
     * Unlike clearPlan, this sends no uid in the path or query.
     */
    @GET("v0/memberships")
    suspend fun fetchMembership(): UserMembershipResponse
}
