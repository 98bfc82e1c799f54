package app.di

import injection.Scope
import parameter.ParametersHolder
import app.wallet.WalletCashRepository
import wallet.WalletCashSource

/**
 * Its single dependency is resolved by type, and the ParametersHolder argument is ignored.
 */
val ProfileServiceFactory: (Scope, ParametersHolder) -> WalletCashSource = { scope: Scope, _ ->
    WalletCashRepository(
            scope.get()
    )
}
