/*
 * Builds a ReferralViewModel for Koin by resolving each of its three constructor arguments from
 * the scope.
 */
package app.di

import app.referral.ReferralViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val paymentViewModelDefinition: Function2<Scope, ParametersHolder, ReferralViewModel> =
    { dep1, dep2 ->
        ReferralViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
