package app.di

import app.membership.api.MembershipApi
import app.membership.api.MembershipRepository
import app.membership.api.PlanApi
import coupon.CouponApi

object ApiRepositoryFactory : Function2<qt.a_2, nt.a_2, MembershipApi> {
    fun createApiRepository(scope: qt.a_2, params: nt.a_2): MembershipApi {
        // MembershipRepository takes the plan API first and the coupon API second. Both lookups
        // are unqualified, and params is unused.
        val coreApi = scope.e<PlanApi>(PlanApi::class, null, null)
        val couponApi = scope.e<CouponApi>(CouponApi::class, null, null)
        return MembershipRepository(coreApi, couponApi)
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): MembershipApi {
        return createApiRepository(scope = p1, params = p2)
    }
}
