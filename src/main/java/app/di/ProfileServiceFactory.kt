/*
 * Builds a WalletCashRepository as the WalletStore from one dependency resolved in the Koin scope.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.wallet.WalletCashRepository
import wallet.WalletStore

val ProfileServiceFactory: (Scope, ParametersHolder) -> WalletStore = { scope: Scope, _ ->
    WalletCashRepository(
            scope.get()
    )
}
