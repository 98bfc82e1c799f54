package app.di

import deposit.DepositInteractor
import deposit.DepositInteractorImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Its single dependency is resolved by the constructor's parameter type, and passed parameters are
 * unused.
 */
val TripServiceFactory: (Scope, ParametersHolder) -> DepositInteractor = { scope: Scope, _ ->
    DepositInteractorImpl(
            scope.get()
    )
}
