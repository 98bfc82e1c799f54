package app.di

import app.core2.ApiService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit

/**
 * API service
 */
val ProxyApiFactory: (Scope, ParametersHolder) -> ApiService = { scope: Scope, _ ->
    scope.get<Retrofit>(named("API_CORE_BACKEND_QUALIFIER")).create(ApiService::class.java)
}
