/*
 * Lets the user move money from the balance to a bank account. loadData fetches the balance, the
 * maximum withdrawal and the bank accounts through TransferViewModel, fills the selectable list
 * and preselects an account. Tapping a row updates _selectedAccount, while the header section
 * opens AddBankAccountActivity, and a successful return reloads the list. validateAndTransfer
 * reads the typed amount in hundredths and checks it against a fixed minimum, the withdrawal limit
 * and the balance; it then saves a changed account choice, performs the transfer and opens
 * TransferCompletedActivity. LoadingController switches between the content, spinner and error
 * layouts; it is attached in initViews and detached in onDestroy.
 */
package co.lorletix.mercury.ui.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import bank.BankAccount
import app.binding.TransferBinding
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.selvetia.AddBankAccountActivity
import extensions.textString
import app.format.formatBalance
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.launch
import loading.LoadingController
import loading.StateLayoutBuilder
import payment2.PaymentMethodAdapter
import app.payments.model.PaymentMethod2 as PaymentMethod
import app.payments.model.PaymentMethod2.BankAccountMethod
import app.payments.model.PaymentMethodDraft as PaymentMethodSection
import app.payments.model.PaymentMethodDraft.HeaderSection
import app.selection.SingleSelectionController
import ui.ControllerActivity
import viewmodel.TransferViewModel

class TransferActivity : ControllerActivity(), PaymentMethodAdapter.Listener {

    companion object {

        /**
         * Request code passed to startActivityForResult in onSectionClicked and matched in
         * onActivityResult; any other code is forwarded to the superclass.
         */
        private const val REQUEST_CODE_ADD_BANK_ACCOUNT = 274

        private const val EXTRA_MODE = "EXTRA_MODE"
    }

    @Inject
    lateinit var vm: TransferViewModel

    /**
     * Set on each loadData. validateAndTransfer compares its amount directly with the value from
     * getAmountValue, which is in hundredths of the typed unit.
     */
    private lateinit var _balance: Cash

    /**
     * Upper limit per transfer, loaded together with the balance. It is checked before the
     * balance, so an amount above both reports the limit error.
     */
    private lateinit var _mawWithdrawalAmount: Cash

    private var mode = 0

    /**
     * Account preselected by the last loadData. It is compared with _selectedAccount to decide
     * whether the choice must be saved before transferring.
     */
    private var accountId: String? = null

    /**
     * Assigned only when at least one account exists. validateAndTransfer reads it only after its
     * accountId null check has passed.
     */
    private lateinit var _selectedAccount: BankAccount

    private lateinit var binding: TransferBinding

    private val bankAdapter by lazy { SingleSelectionController(this) }

    // Layout states: 1056 = content, 1057 = loading, 1058 = error placeholder
    private fun initViews() {
        // Every content view maps to state 1056, so one show call toggles them all together. build
        // is given the loading state 1057.
        LoadingController.attach(
            StateLayoutBuilder.forActivity(this)
                .layout(1056, R.id.activity_transfer_text)
                .layout(1056, R.id.activity_transfer_amount_til)
                .layout(1056, R.id.activity_transfer_amount_currency)
                .layout(1056, R.id.activity_transfer_bank_account_section_recycler)
                .layout(1056, R.id.activity_transfer_validate_bt)
                .layout(1058, R.id.activity_transfer_placeholder)
                .layout(1057, R.id.activity_transfer_spinner)
                .build(1057)
        )

        mode = intent.getIntExtra(EXTRA_MODE, 0)

        binding.backBt.setOnClickListener(::onBackClick)
        binding.activityTransferValidateBt.setOnClickListener(::onTransferClick)
        binding.activityTransferPlaceholder.setOnClickListener(::onReloadClick)

        binding.activityTransferAmount.requestFocus()

        loadData()
    }

    /**
     * Parses the trimmed text as a decimal and shifts it two places, so "12.5" becomes 1250.
     * Values outside the Int range are clamped, so a huge number becomes Int.MAX_VALUE and then
     * fails the limit or balance check. Blank or non-numeric text gives null.
     */
    private fun getAmountValue(): Int? =
        binding.activityTransferAmount.textString().trim().toBigDecimalOrNull()
            ?.movePointRight(2)
            ?.coerceIn(BigDecimal(Int.MIN_VALUE), BigDecimal(Int.MAX_VALUE))
            ?.toInt()

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onTransferClick(view: View) {
        validateAndTransfer()
    }

    private fun onReloadClick(view: View) {
        loadData()
    }

    /**
     * Also runs on retry from the placeholder and after an account is added, so it rebuilds the
     * list from scratch each time.
     */
    private fun loadData() = controller.launch {
        _balance = vm.loadBalance()
        _mawWithdrawalAmount = vm.loadMawWithdrawalAmount()

        binding.activityTransferText.text = getString(R.string.transfer_text, formatBalance(_balance))
        binding.activityTransferAmountCurrency.text = _balance.currency

        // The layout manager and adapter are attached only on the first load. Later reloads reuse
        // them and only replace the items.
        if (binding.activityTransferBankAccountSectionRecycler.adapter == null) {
            binding.activityTransferBankAccountSectionRecycler.layoutManager = LinearLayoutManager(this@TransferActivity)
            binding.activityTransferBankAccountSectionRecycler.adapter = bankAdapter
        }

        // The list is rebuilt as one header section followed by one row per account.
        bankAdapter.clearItems()
        bankAdapter.addItem(HeaderSection(R.string.transfer_bank_account_section))

        val accounts = vm.loadBankAccounts()

        bankAdapter.addAll(accounts.map { BankAccountMethod(it) })

        // accountId is the account flagged as default, else the first one. It is null only when
        // there is no account, and validateAndTransfer then refuses the transfer.
        accountId = accounts.firstOrNull { it.default == true }?.id ?: accounts.firstOrNull()?.id
        bankAdapter.selectById(accountId)

        if (accounts.isNotEmpty()) {
            // first cannot fail here, because accountId was taken from this same non-empty list.
            _selectedAccount = accounts.first { it.id == accountId }
        }

        // Content appears only after every load step has finished.
        LoadingController.show(this@TransferActivity, 1056)
    }

    /**
     * Switches to the error placeholder, whose click handler calls loadData again.
     */
    override fun onError(e: Throwable?) {
        super.onError(e)
        LoadingController.show(this@TransferActivity, 1058)
    }

    private fun selectAccount(account: BankAccount) {
        _selectedAccount = account
        bankAdapter.selectById(account.id)
    }

    /**
     * Checks run in order and the first match wins: no account, unparseable amount, below 1000
     * hundredths (10.00 in the balance currency), above the withdrawal limit, above the balance.
     * For example, with a balance of 5000 and a limit of 3000, typing 40 gives 4000 and reports
     * the limit error.
     */
    private fun validateAndTransfer() {
        val amount = getAmountValue()
        val error = when {
            accountId == null -> getString(R.string.transfer_amount_no_account_error)
            amount == null -> getString(R.string.transfer_amount_max_error)
            amount < 1000 -> getString(R.string.transfer_amount_min_error, formatBalance(Cash(1000, _balance.currency)))
            amount > _mawWithdrawalAmount.amount -> getString(R.string.transfer_amount_limit_error, formatBalance(Cash(_mawWithdrawalAmount.amount, _mawWithdrawalAmount.currency)))
            amount > _balance.amount -> getString(R.string.transfer_amount_max_error)
            else -> null
        }

        if (error == null) {
            controller.launch {
                LoadingController.show(this@TransferActivity, 1057)

                // Persists the choice only when the user picked an account other than the
                // preselected one.
                if (accountId != _selectedAccount.id) {
                    vm.saveSelectedAccount(_selectedAccount.id)
                }

                // amount is non-null here, because a null amount produces an error above and
                // returns before this block.
                vm.transfer(amount!!)

                // Passes the selected IBAN and the amount as Cash. This screen then finishes, so
                // back navigation from the confirmation skips it.
                TransferCompletedActivity.start(
                    this@TransferActivity,
                    _selectedAccount.iban,
                    Cash(amount, _balance.currency)
                )

                finish()
            }
            return
        }

        // On failure the message appears on the amount field and no request is sent.
        binding.activityTransferAmountTil.error = error
    }

    /**
     * Only bank account rows change the selection; other payment method types are ignored.
     */
    override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        when (paymentMethod) {
            is BankAccountMethod -> selectAccount(paymentMethod.account)
            else -> Unit
        }
    }

    override fun onSectionClicked(section: PaymentMethodSection) {
        val intent = Intent(this, AddBankAccountActivity::class.java)
        startActivityForResult(
            intent,
            REQUEST_CODE_ADD_BANK_ACCOUNT
        )
    }

    /**
     * Shows the spinner first, since loadData switches to content only at its end.
     */
    private fun reloadAfterAddAccount() {
        LoadingController.show(this@TransferActivity, 1057)
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_ADD_BANK_ACCOUNT -> {
                if (resultCode == Activity.RESULT_OK) {
                    reloadAfterAddAccount()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingController.detach(this)
    }
}
