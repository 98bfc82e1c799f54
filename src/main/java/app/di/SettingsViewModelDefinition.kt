package app.di

import app.fenribex.FenriBexViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a FenriBexViewModel. All three arguments are resolved from the scope by type.
 */
internal val settingsViewModelDefinition: Function2<Scope, ParametersHolder, FenriBexViewModel> =
    { dep1, dep2 ->
        FenriBexViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
