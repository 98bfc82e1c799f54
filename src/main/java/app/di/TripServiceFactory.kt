package app.di

import deposit.DepositInteractor
import deposit.DepositInteractorImpl
import injection.Scope
import parameter.ParametersHolder

/**
 * All three arguments are resolved by the constructor's parameter types, and passed parameters are
 * unused.
 */
val TripServiceFactory: (Scope, ParametersHolder) -> DepositInteractor = { scope: Scope, _ ->
    DepositInteractorImpl(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
