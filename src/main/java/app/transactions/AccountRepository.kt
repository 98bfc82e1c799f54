/*
 * Implements AccountService by sending transaction lookups to the core API and bank account
 * operations to the bank API, each bank call keyed by the current user's id from the user gateway.
 * Only adding an account catches failures and rethrows them as a payment error; the other calls
 * let exceptions propagate unchanged.
 */
package app.transactions

import app.account.UserGateway
import app.core2.ApiService
import app.error.mapToApiError
import errors.PaymentErrors
import app.transactions.model.BankAccountRequest

class AccountRepository(
    private val userGateway: UserGateway,
    private val bankApi: BankApi,
    private val coreApi: ApiService
) : AccountService {

    /**
     * Passes the id through as given, null included, and returns only the transactions field of
     * the response.
     */
    override suspend fun getTransactions(id: String?) =
        coreApi.getTransactions(id).transactions

    override suspend fun addBankAccount(
        accountNumber: String,
        accountHolder: String,
        sortCode: String,
        bankName: String
    ) {
        val userId = userGateway.getCurrentUid() ?: ""
        // Any failure of the call is rethrown as a payment error carrying the mapped message
        runCatching {
            bankApi.addBankAccount(
                userId,
                BankAccountRequest(
                    accountHolder = accountHolder,
                    accountNumber = accountNumber,
                    sortCode = sortCode,
                    bankName = bankName
                )
            )
        }.exceptionOrNull()?.let { error ->
            throw PaymentErrors.AddBankAccountFailed(error.mapToApiError()?.message)
        }
    }

    override suspend fun deleteBankAccount(bankAccountId: String) {
        // Throws NullPointerException when the fetched user has no userId, before any bank call is
        // made.
        val userId = userGateway.fetchNonNullUser().userId!!
        bankApi.deleteBankAccount(userId, bankAccountId)
    }

    override suspend fun getBankAccounts() =
        bankApi.getBankAccounts(userGateway.fetchNonNullUser().userId!!).bank_accounts

    override suspend fun selectBankAccount(bankAccountId: String) =
        bankApi.setDefaultBankAccount(userGateway.fetchNonNullUser().userId!!, bankAccountId)
}
