/*
 * Implements MembershipApi by passing each call to PlanApi or CouponApi inside withIoContext and
 * unwrapping the field it needs from the response. Only requestSubscription catches failures. The
 * other methods let exceptions propagate to the caller.
 */
package app.membership.api

import co.lorletix.mercury.entities.Position
import coupon.CouponApi
import errors.ErrorMapper
import app.extensions.withIoContext
import app.membership.PlanModel
import app.membership.PurchasePlanBody
import app.membership.UserMembership
import coupon2.Discount
import app.api.model.PaymentResponse

class MembershipRepository(
    private val planApi: PlanApi,
    private val couponApi: CouponApi,
) : MembershipApi {

    override suspend fun fetchPlans(region: String): List<PlanModel> = withIoContext {
        planApi.fetchPlans(region = region).plans
    }

    override suspend fun fetchCoupon(uid: String, code: String): Discount = withIoContext {
        // Passes the code, the fixed string "membership_discount" and uid, in that order.
        couponApi.fetchCoupon(code, "membership_discount", uid).coupon
    }

    override suspend fun requestSubscription(
        uid: String,
        planId: String,
        couponCode: String?,
        authorizationId: String,
        position: Position,
    ): PaymentResponse = withIoContext {
        // Failures are returned as a PaymentResponse with status "failed" rather than thrown. Its
        // errorDescription and errorBody stay null when ErrorMapper yields no ApiError.
        runCatching {
            // The authorization id is sent as the paymentMethodType field of the body.
            planApi.requestSubscription(
                planId,
                PurchasePlanBody(
                    paymentMethodType = authorizationId,
                    coupon = couponCode,
                    position = position,
                ),
            )
        }
            .getOrElse { error ->
                val apiError = ErrorMapper.map(error)
                PaymentResponse(
                    status = "failed",
                    errorDescription = apiError?.message,
                    errorBody = apiError,
                )
            }
    }

    override suspend fun clearPlan(uid: String) = withIoContext {
        // Returns whatever PlanApi.clearPlan returns.
        planApi.clearPlan(uid = uid)
    }

    override suspend fun fetchMembership(uid: String): List<UserMembership> = withIoContext {
        // The uid is not passed on, so the result depends only on PlanApi.fetchMembership.
        planApi.fetchMembership().membership
    }
}
