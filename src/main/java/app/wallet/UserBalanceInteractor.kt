/*
 * Turns each change of the stored user into a Cash balance.
 */
package app.wallet

import app.session.PaymentStore
import co.lorletix.mercury.entities.Cash
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The signed-in user's credit balance in their currency. */
class UserBalanceInteractor(private val store: PaymentStore) {

    /**
     * A null user is skipped rather than shown as a zero balance, and a missing currency falls
     * back to EUR.
     */
    fun getBalance(): Flow<Cash> = store.user.filterNotNull()
        .map { Cash(it.creditBalance.toInt(), it.currency ?: "EUR") }
}
