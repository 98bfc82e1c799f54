/*
 * Turns the core backend Retrofit into a PlanApi proxy. invoke forwards both arguments unchanged,
 * and params is never read.
 */
package app.di

import app.membership.api.PlanApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiCoreServiceFactory : Function2<Scope, ParametersHolder, PlanApi> {
    fun createApiCoreService(scope: Scope, params: ParametersHolder): PlanApi {
        // Service built from the Retrofit instance registered under the core backend qualifier
        val qualifier = named("API_CORE_BACKEND_QUALIFIER")
        val retrofit = scope.get<Retrofit>(qualifier)
        // Retrofit.create needs PlanApi to be an interface, and its calls use this Retrofit's base
        // URL, client and converters.
        val service = retrofit.create(PlanApi::class.java)
        return service
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): PlanApi {
        return createApiCoreService(scope = p1, params = p2)
    }
}
