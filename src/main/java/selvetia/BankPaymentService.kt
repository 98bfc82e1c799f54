package selvetia

import app.extensions.withIoContext
import app.transactions.AccountService

class BankPaymentService(
    private val bankGateway: AccountService
) {
    /**
     * Arguments (holder name, IBAN, currency, holder type) are forwarded to addBankAccount, unchecked.
     */
    suspend fun charge(first: String, second: String, third: String, fourth: String) {
        return withIoContext {
            bankGateway.addBankAccount(accountHolder = first, accountNumber = second, sortCode = third, bankName = fourth)
        }
    }
}
