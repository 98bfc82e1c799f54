package app.di

import app.membership.api.PlanApi
import wt.a0_2

object ApiCoreServiceFactory : Function2<qt.a_2, nt.a_2, PlanApi> {
    fun createApiCoreService(scope: qt.a_2, params: nt.a_2): PlanApi {
        // Service built from the Retrofit instance registered under the core backend qualifier
        val qualifier = ot.b_2.b("API_CORE_BACKEND_QUALIFIER")
        val retrofit = scope.e<a0_2>(a0_2::class, qualifier, null)
        val service = retrofit.b(PlanApi::class.java)
        return service
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): PlanApi {
        return createApiCoreService(scope = p1, params = p2)
    }
}
