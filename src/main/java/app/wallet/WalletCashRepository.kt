/*
 * Supplies wallet cash as a flow derived from the observed user. Null users are skipped, and each
 * user emission maps to one Cash.
 */
package app.wallet

import app.account.UserGateway
import co.lorletix.mercury.entities.Cash
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import wallet.WalletStore

internal class WalletCashRepository(private val userGateway: UserGateway) : WalletStore {

    override fun cashFlow(): Flow<Cash> = userGateway.observeUser().filterNotNull().map {
        // toInt converts the balance to Int, and a missing currency becomes EUR.
        Cash(it.creditBalance.toInt(), it.currency ?: "EUR")
    }
}
