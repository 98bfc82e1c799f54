/*
 * Provides CouponRepository as a CouponRepositoryImpl wrapping the CouponApi that Koin resolves.
 * The same CouponApi type also feeds ApiRepositoryFactory.
 */
package app.di

import coupon.CouponApi
import coupon.CouponRepository
import coupon.CouponRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClientFactory : Function2<Scope, ParametersHolder, CouponRepository> {
    fun createClient(scope: Scope, params: ParametersHolder): CouponRepository {
        // A new wrapper is built on each call. Whether it is shared depends on how the definition
        // is registered.
        return CouponRepositoryImpl(scope.get<CouponApi>())
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): CouponRepository {
        return createClient(scope = p1, params = p2)
    }
}
