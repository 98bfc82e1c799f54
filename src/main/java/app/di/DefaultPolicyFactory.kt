/*
 * Supplies an HttpLoggingInterceptor set to level NONE, so it logs nothing, and resolves nothing
 * from the scope.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import okhttp3.logging.HttpLoggingInterceptor

val DefaultPolicyFactory: (Scope, ParametersHolder) -> HttpLoggingInterceptor = { _, _ ->
    HttpLoggingInterceptor().apply {
        this.setLevel(HttpLoggingInterceptor.Level.NONE)
    }
}
