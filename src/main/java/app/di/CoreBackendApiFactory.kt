package app.di

import coupon.CouponApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit

/**
 * API service
 */
val CoreBackendApiFactory: (Scope, ParametersHolder) -> CouponApi = { scope: Scope, _ ->
    scope.get<Retrofit>(named("API_CORE_BACKEND_QUALIFIER")).create(CouponApi::class.java)
}
