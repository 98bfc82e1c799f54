/*
 * Supplies Resolver as a ProfileService that combines the ApiService and UserGateway resolved from
 * Koin. params is unused.
 */
package app.di

import app.account.UserGateway
import app.core2.ApiService
import app.resolve.ProfileService
import app.resolve.Resolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RepositoryFactory : Function2<Scope, ParametersHolder, Resolver> {
    fun createRepository(scope: Scope, params: ParametersHolder): Resolver {
        val apiService = scope.get<ApiService>()
        val userGateway = scope.get<UserGateway>()
        // ApiService and UserGateway are also used by DatabaseRepositoryFactory, so both factories
        // share whatever instances Koin holds for them.
        val profileService = ProfileService(apiService, userGateway)
        return profileService
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): Resolver {
        return createRepository(scope = p1, params = p2)
    }
}
