package app.di

import org.koin.core.scope.Scope
import app.auth.AuthInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder

/**
 * Explicit type arguments select each binding, and AuthInterceptor is added before the logging one.
 */
val ChainedRouteFactory: (Scope, ParametersHolder) -> OkHttpClient = { scope: Scope, _ ->
    OkHttpClient()
        .newBuilder()
        .addInterceptor(scope.get<AuthInterceptor>())
        .addInterceptor(scope.get<HttpLoggingInterceptor>())
        .build()
}
