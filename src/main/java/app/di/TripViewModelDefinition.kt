/*
 * Builds a RideSummaryViewModel for Koin from three dependencies resolved out of the scope by
 * type.
 */
package app.di

import app.summary.RideSummaryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val tripViewModelDefinition: Function2<Scope, ParametersHolder, RideSummaryViewModel> =
    { dep1, dep2 ->
        RideSummaryViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
