package app.di

import app.account.UserGateway
import app.core2.ApiService
import app.resolve.ProfileService
import app.resolve.Resolver

object RepositoryFactory : Function2<qt.a_2, nt.a_2, Resolver> {
    /**
     * Builds a new ProfileService on every call, exposed only as Resolver; the constructor takes
     * ApiService first and UserGateway second.
     */
    fun createRepository(scope: qt.a_2, params: nt.a_2): Resolver {
        val apiService = scope.e<ApiService>(ApiService::class, null, null)
        val userGateway = scope.e<UserGateway>(UserGateway::class, null, null)
        val profileService = ProfileService(apiService, userGateway)
        return profileService
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): Resolver {
        return createRepository(scope = p1, params = p2)
    }
}
