package app.di

import http.MiddlewareChain
import injection.Scope
import interceptor.AuthInterceptor
import network.ChainBuilder
import parameter.ParametersHolder
import retry.RetryPolicy

/**
 * Explicit type arguments select each binding, and AuthInterceptor is added before RetryPolicy.
 */
val ChainedRouteFactory: (Scope, ParametersHolder) -> MiddlewareChain = { scope: Scope, _ ->
    ChainBuilder()
        .start()
        .add(scope.get<AuthInterceptor>())
        .add(scope.get<RetryPolicy>())
        .build()
}
