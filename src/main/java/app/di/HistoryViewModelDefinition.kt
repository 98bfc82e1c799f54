/*
 * Builds an AdoptViewModel for Koin from two scope lookups, each typed by the matching constructor
 * parameter.
 */
package app.di

import adopt.AdoptViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val historyViewModelDefinition: Function2<Scope, ParametersHolder, AdoptViewModel> =
    { dep1, dep2 ->
        AdoptViewModel(
            dep1.get(),
            dep1.get(),
        )
    }
