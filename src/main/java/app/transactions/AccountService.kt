package app.transactions

import bank.BankAccount
import co.lorletix.mercury.data.payment.model.Receipt

/**
 * The user's bank accounts (withdrawals go to them) and money movements. `BankAccountRepository` is
 * another name of this interface in the first commit; `AccountRepository` implements it.
 */
interface AccountService {
    /** The caller's receipts, newest first, a page after the receipt [id] (the first page for null). */
    suspend fun getTransactions(id: String?): List<Receipt>

    /** Adds an account; the four values are the IBAN form's IBAN, holder name, currency and holder type. */
    suspend fun addBankAccount(accountNumber: String, accountHolder: String, sortCode: String, bankName: String)

    suspend fun deleteBankAccount(bankAccountId: String)

    suspend fun getBankAccounts(): List<BankAccount>

    /** Makes [bankAccountId] the account withdrawals go to. */
    suspend fun selectBankAccount(bankAccountId: String)
}
