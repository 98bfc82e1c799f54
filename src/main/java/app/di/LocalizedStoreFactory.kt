package app.di

import injection.Scope
import interceptor.AuthInterceptor
import parameter.ParametersHolder
import qualifier.Qualifiers

/**
 * The second argument needs the "LocaleCode" named binding, while the other three resolve by type
 * alone.
 */
val LocalizedStoreFactory: (Scope, ParametersHolder) -> AuthInterceptor = { scope: Scope, _ ->
    AuthInterceptor(
            scope.get(),
            scope.get(Qualifiers.named("LocaleCode")),
            scope.get(),
            scope.get()
    )
}
