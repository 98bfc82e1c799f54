package app.di

import coupon.CouponApi
import coupon.CouponRepository
import coupon.CouponRepositoryImpl

object ClientFactory : Function2<qt.a_2, nt.a_2, CouponRepository> {
    /**
     * Wraps the unqualified CouponApi in a new CouponRepositoryImpl; params is never read.
     */
    fun createClient(scope: qt.a_2, params: nt.a_2): CouponRepository {
        return CouponRepositoryImpl(scope.e<CouponApi>(CouponApi::class, null, null))
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): CouponRepository {
        return createClient(scope = p1, params = p2)
    }
}
