/*
 * Declares suspending calls for plans, coupons, subscriptions and memberships. Each call is keyed
 * by a user uid except the plan list, which is keyed by region.
 */
package app.membership.api

import app.api.model.PaymentResponse
import app.membership.PlanModel
import app.membership.UserMembership
import co.lorletix.mercury.entities.Position
import coupon2.Discount

/** Plans, membership coupons and subscriptions, as the plan screens use them. */
interface MembershipApi {
    suspend fun fetchPlans(region: String): List<PlanModel>

    suspend fun fetchCoupon(uid: String, code: String): Discount

    /**
     * couponCode is the only optional argument.
     */
    suspend fun requestSubscription(
        uid: String,
        planId: String,
        couponCode: String?,
        authorizationId: String,
        position: Position,
    ): PaymentResponse

    suspend fun clearPlan(uid: String)

    /**
     * Returns a list, so the result can be empty.
     */
    suspend fun fetchMembership(uid: String): List<UserMembership>
}
