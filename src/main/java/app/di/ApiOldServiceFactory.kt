package app.di

import ride.RideApi
import wt.a0_2

object ApiOldServiceFactory : Function2<qt.a_2, nt.a_2, RideApi> {
    fun createApiOldService(scope: qt.a_2, params: nt.a_2): RideApi {
        // Service built from the Retrofit instance registered under the old API qualifier
        val qualifier = ot.b_2.b("API_OLD_QUALIFIER")
        val retrofit = scope.e<a0_2>(a0_2::class, qualifier, null)
        val service = retrofit.b(RideApi::class.java)
        return service
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): RideApi {
        return createApiOldService(scope = p1, params = p2)
    }
}
