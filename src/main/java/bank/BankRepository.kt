/*
 * Loads transactions from AccountService inside withIoContext. refresh makes the same call with a
 * null account id.
 */
package bank

import app.extensions.withIoContext
import app.transactions.AccountService

class BankRepository(private val bankGateway: AccountService) {
    suspend fun fetchAccount(accountId: String?) = withIoContext {
        bankGateway.getTransactions(accountId)
    }

    suspend fun refresh() = withIoContext {
        bankGateway.getTransactions(null)
    }
}
