/*
 * Builds a LocaleSettings instance for Koin from two dependencies resolved out of the scope.
 */
package app.di

import mytrips.LocaleSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val vehicleSearchViewModelDefinition: Function2<Scope, ParametersHolder, LocaleSettings> =
    { dep1, dep2 ->
        LocaleSettings(
            dep1.get(),
            dep1.get(),
        )
    }
