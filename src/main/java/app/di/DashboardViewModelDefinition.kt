/*
 * Builds a CheckoutViewModel for Koin, resolving its four constructor arguments from the scope by
 * their inferred types.
 */
package app.di

import app.balance.CheckoutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val dashboardViewModelDefinition: Function2<Scope, ParametersHolder, CheckoutViewModel> =
    { dep1, dep2 ->
        CheckoutViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
