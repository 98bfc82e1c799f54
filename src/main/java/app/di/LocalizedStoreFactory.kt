/*
 * Builds an AuthInterceptor from four scoped dependencies, where the second is looked up under the
 * "LocaleCode" qualifier and the rest by type.
 */
package app.di

import org.koin.core.scope.Scope
import app.auth.AuthInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

val LocalizedStoreFactory: (Scope, ParametersHolder) -> AuthInterceptor = { scope: Scope, _ ->
    AuthInterceptor(
            scope.get(),
            scope.get(named("LocaleCode")),
            scope.get(),
            scope.get()
    )
}
