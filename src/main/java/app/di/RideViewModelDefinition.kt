/*
 * Builds a MyTripDetailsViewModel for Koin, resolving all three constructor arguments from the
 * scope by type.
 */
package app.di

import mytrips.MyTripDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val rideViewModelDefinition: Function2<Scope, ParametersHolder, MyTripDetailsViewModel> =
    { dep1, dep2 ->
        MyTripDetailsViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
