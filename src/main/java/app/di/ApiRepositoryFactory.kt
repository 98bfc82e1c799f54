/*
 * Assembles a MembershipRepository over the PlanApi and CouponApi that Koin resolves, and returns
 * it as MembershipApi.
 */
package app.di

import app.membership.api.MembershipApi
import app.membership.api.MembershipRepository
import app.membership.api.PlanApi
import coupon.CouponApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiRepositoryFactory : Function2<Scope, ParametersHolder, MembershipApi> {
    fun createApiRepository(scope: Scope, params: ParametersHolder): MembershipApi {
        // Looked up by type alone, with no name, unlike the Retrofit lookups in the service
        // factories.
        val coreApi = scope.get<PlanApi>()
        val couponApi = scope.get<CouponApi>()
        return MembershipRepository(coreApi, couponApi)
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): MembershipApi {
        return createApiRepository(scope = p1, params = p2)
    }
}
