package viewmodel

import app.account.UserGateway
import app.extensions.withIoContext
import app.session.PaymentStore
import app.transactions.AccountService
import bank.BankAccount
import co.lorletix.mercury.entities.Cash
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import pony.angel.AngelRepository

/**
 * The withdrawal form's data: the vehicle owner's balance, the most one withdrawal may take, the
 * bank accounts it can go to, and the withdrawal itself.
 */
class TransferViewModel(
    private val store: PaymentStore,
    private val userGateway: UserGateway,
    private val angelRepository: AngelRepository,
    private val accountService: AccountService,
) {
    /** The balance in the owner's currency, in minor units. */
    suspend fun loadBalance(): Cash {
        val angel = store.angelInfo().filterNotNull().first()
        return Cash(angel.balances[angel.currency]?.toInt() ?: 0, angel.currency)
    }

    /** The configured withdrawal limit, in the owner's currency. */
    suspend fun loadMawWithdrawalAmount(): Cash {
        val currency = store.angelInfo().filterNotNull().first().currency
        return Cash(store.getConfig().first().aap?.withdrawal_limit ?: 0, currency)
    }

    suspend fun loadBankAccounts(): List<BankAccount> = withIoContext { accountService.getBankAccounts() }

    suspend fun saveSelectedAccount(id: String) = withIoContext { accountService.selectBankAccount(id) }

    /** Withdraws [amount] (minor units) to the selected account. */
    suspend fun transfer(amount: Int) = angelRepository.transferAngel(userGateway.getCurrentUid()!!, amount)
}
