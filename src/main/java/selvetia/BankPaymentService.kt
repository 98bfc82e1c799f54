package selvetia

import app.extensions.withIoContext
import app.transactions.AccountService

class BankPaymentService(
    private val bankGateway: AccountService
) {
    /**
     * Arguments are forwarded to submit positionally, in this order, unchecked.
     */
    suspend fun charge(first: String, second: String, third: String, fourth: String) {
        return withIoContext {
            bankGateway.submit(first, second, third, fourth)
        }
    }
}
