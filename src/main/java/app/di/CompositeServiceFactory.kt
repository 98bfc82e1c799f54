package app.di

import injection.Scope
import parameter.ParametersHolder
import profile.ProfileInteractor
import profile.ProfileUpdateInteractor

/**
 * Four dependencies are resolved by the constructor's parameter types, and passed parameters are
 * unused.
 */
val CompositeServiceFactory: (Scope, ParametersHolder) -> ProfileInteractor = { scope: Scope, _ ->
    ProfileUpdateInteractor(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
