/*
 * Builds a PhoneAuthViewModel for Koin from two dependencies looked up in the scope by type.
 */
package app.di

import auth2.PhoneAuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val profileViewModelDefinition: Function2<Scope, ParametersHolder, PhoneAuthViewModel> =
    { dep1, dep2 ->
        PhoneAuthViewModel(
            dep1.get(),
            dep1.get(),
        )
    }
