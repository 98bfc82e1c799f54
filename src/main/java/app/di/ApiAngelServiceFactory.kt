/*
 * Turns a named Retrofit into the AngelApi client. Because the object is a Function2 of Scope and
 * ParametersHolder, it can be handed straight to Koin as a definition.
 */
package app.di

import pony.angel.AngelApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiAngelServiceFactory : Function2<Scope, ParametersHolder, AngelApi> {
    fun createApiAngelService(scope: Scope, params: ParametersHolder): AngelApi {
        // Service built from the Retrofit instance registered under the angel backend qualifier
        val qualifier = named("API_ANGEL_BACKEND_QUALIFIER")
        // The name string must match the registration exactly, or Koin's get throws.
        val retrofit = scope.get<Retrofit>(qualifier)
        val service = retrofit.create(AngelApi::class.java)
        return service
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): AngelApi {
        return createApiAngelService(scope = p1, params = p2)
    }
}
