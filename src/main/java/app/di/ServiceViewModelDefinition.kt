/*
 * Builds a CouponViewModel for Koin by looking up each of its three constructor arguments in the
 * scope.
 */
package app.di

import app.coupons.CouponViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val serviceViewModelDefinition: Function2<Scope, ParametersHolder, CouponViewModel> =
    { dep1, dep2 ->
        CouponViewModel(
            dep1.get(),
            dep1.get(),
            dep1.get(),
        )
    }
