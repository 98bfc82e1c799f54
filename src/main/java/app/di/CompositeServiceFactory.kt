/*
 * Builds a ProfileUpdateInteractor as the ProfileSource, resolving its four constructor arguments
 * from the Koin scope by parameter type.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import profile.ProfileSource
import profile.ProfileUpdateInteractor

val CompositeServiceFactory: (Scope, ParametersHolder) -> ProfileSource = { scope: Scope, _ ->
    ProfileUpdateInteractor(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
