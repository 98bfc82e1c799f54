/*
 * Builds a SubscriptionViewModel for Koin, resolving each of its three constructor arguments from
 * the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.myaccount.SubscriptionViewModel

internal val zoneViewModelDefinition: Function2<Scope, ParametersHolder, SubscriptionViewModel> =
    { dep1, dep2 ->
        SubscriptionViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
