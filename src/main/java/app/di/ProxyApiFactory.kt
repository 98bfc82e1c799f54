package app.di

import app.core2.ApiService
import injection.Scope
import parameter.ParametersHolder
import qualifier.Qualifiers
import retrofit.Retrofit

/**
 * API service
 */
val ProxyApiFactory: (Scope, ParametersHolder) -> ApiService = { scope: Scope, _ ->
    scope.get<Retrofit>(Qualifiers.named("API_CORE_BACKEND_QUALIFIER")).create(ApiService::class.java)
}
