/*
 * Produces the RideApi client from the Retrofit registered under the old API name, for use as a
 * Koin definition. params is unused.
 */
package app.di

import ride.RideApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiOldServiceFactory : Function2<Scope, ParametersHolder, RideApi> {
    fun createApiOldService(scope: Scope, params: ParametersHolder): RideApi {
        // Service built from the Retrofit instance registered under the old API qualifier
        val qualifier = named("API_OLD_QUALIFIER")
        // A typo in the name string only shows up at resolution time, when Koin's get throws.
        val retrofit = scope.get<Retrofit>(qualifier)
        val service = retrofit.create(RideApi::class.java)
        return service
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): RideApi {
        return createApiOldService(scope = p1, params = p2)
    }
}
