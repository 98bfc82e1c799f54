package app.di

import pony.angel.AngelApi
import wt.a0_2

object ApiAngelServiceFactory : Function2<qt.a_2, nt.a_2, AngelApi> {
    fun createApiAngelService(scope: qt.a_2, params: nt.a_2): AngelApi {
        // Service built from the Retrofit instance registered under the angel backend qualifier
        val qualifier = ot.b_2.b("API_ANGEL_BACKEND_QUALIFIER")
        val retrofit = scope.e<a0_2>(a0_2::class, qualifier, null)
        val service = retrofit.b(AngelApi::class.java)
        return service
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): AngelApi {
        return createApiAngelService(scope = p1, params = p2)
    }
}
