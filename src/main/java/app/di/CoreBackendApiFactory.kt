package app.di

import coupon.CouponApi
import injection.Scope
import parameter.ParametersHolder
import qualifier.Qualifiers
import retrofit.Retrofit

/**
 * API service
 */
val CoreBackendApiFactory: (Scope, ParametersHolder) -> CouponApi = { scope: Scope, _ ->
    scope.get<Retrofit>(Qualifiers.named("API_CORE_BACKEND_QUALIFIER")).create(CouponApi::class.java)
}
