/*
 * Builds a BenefitsViewModel for Koin from two dependencies looked up in the scope.
 */
package app.di

import app.fenribex.BenefitsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val walletViewModelDefinition: Function2<Scope, ParametersHolder, BenefitsViewModel> =
    { dep1, dep2 ->
        BenefitsViewModel(
            dep1.get(),
            dep1.get(),
        )
    }
