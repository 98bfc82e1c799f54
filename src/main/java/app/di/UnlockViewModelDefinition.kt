/*
 * Builds an UnlockViewModel for Koin; all six arguments are scope lookups whose types Kotlin
 * infers from the constructor parameters.
 */
package app.di

import co.lorletix.mercury.ui.unlock.UnlockViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val unlockViewModelDefinition: Function2<Scope, ParametersHolder, UnlockViewModel> =
    { dep1, dep2 ->
        UnlockViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
