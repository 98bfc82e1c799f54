/*
 * Collects bank account details (holder name, IBAN, currency and a personal or business type),
 * checks them on the device and then passes them to the injected BankPaymentService. onCreate
 * inflates the binding and calls setupListeners, which attaches a LoadingController state layout,
 * wires every control and ends with initView. A submit that passes validation calls vm.charge
 * inside the controller coroutine and then finishes with RESULT_OK. Views are switched between
 * numbered loading states: onError shows 1058, the placeholder switches back to 1056, and
 * onDestroy detaches the layout.
 */
package co.lorletix.mercury.ui.selvetia

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.appcompat.widget.PopupMenu
import ui.ControllerActivity
import co.lorletix.mercury.R
import app.binding.ActivityAddBankAccountBinding
import androidx.core.content.ContextCompat as ResourceColors
import app.extensions.finishWithResult
import app.extensions.isValidIban
import extensions.textString
import javax.inject.Inject
import kotlinx.coroutines.launch
import selvetia.BankPaymentService
import loading.LoadingController
import loading.StateLayoutBuilder

class AddBankAccountActivity : ControllerActivity() {

    /**
     * Assigned in onCreate before setupListeners, so every later method can use it.
     */
    private lateinit var b: ActivityAddBankAccountBinding
    @Inject lateinit var vm: BankPaymentService

    /**
     * Runs last in setupListeners, after LoadingController.attach, so show(1056) works with the
     * attached layout.
     */
    private fun initView() {
        b.title.setText(R.string.add_bank_details_title)
        selectPersonal()
        LoadingController.show(this, 1056)
    }

    /**
     * The caller sets isSelected first; selected gives white text on the filled coral drawable,
     * unselected gives coral text on the bordered drawable.
     */
    private fun updateToggleButton(button: Button) {
        val background: Int
        if (button.isSelected) {
            button.setTextColor(ResourceColors.getColor(this, android.R.color.white))
            background = R.drawable.button_rounded_coral
        } else {
            button.setTextColor(ResourceColors.getColor(this, R.color.pony_coral))
            background = R.drawable.button_rounded_border_coral
        }
        button.background = ResourceColors.getDrawable(this, background)
    }

    private fun setupListeners() {
        // Three views share state 1056 and the others have one state each; build receives 1057.
        LoadingController.attach(
            StateLayoutBuilder
                .forActivity(this)
                .layout(1056, R.id.activity_add_bank_account_main_container)
                .layout(1056, R.id.activity_add_bank_account_text)
                .layout(1056, R.id.activity_add_bank_account_validate_bt)
                .layout(1065, R.id.activity_add_bank_account_delete_bt)
                .layout(1058, R.id.activity_add_bank_account_placeholder)
                .layout(1057, R.id.activity_add_bank_account_spinner)
                .build(1057)
        )
        b.backButton.setOnClickListener { finish() }
        // EUR is the default, which a currency menu pick replaces.
        b.currency.setText("EUR")
        b.currencyButton.setOnClickListener {
            createCurrencyMenu().show()
        }
        b.personalButton.setOnClickListener {
            selectPersonal()
        }
        b.businessButton.setOnClickListener {
            selectBusiness()
        }
        b.validateButton.setOnClickListener {
            validateAndSubmit()
        }
        b.deleteButton.setOnClickListener { onDelete() }
        // The placeholder belongs to state 1058, the error state, and a tap on it switches back to
        // state 1056.
        b.placeholder.setOnClickListener {
            LoadingController.show(this, 1056)
        }
        // Done on the holder name keyboard submits the same way as the validate button; returning
        // false leaves the event unconsumed.
        b.holderName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAndSubmit()
            }
            false
        }
        initView()
    }

    private fun validateAndSubmit() {
        // Clearing first removes errors left from an earlier attempt on fields that are now valid.
        clearErrors()
        if (validateInput()) {
            submitBankAccount()
        }
    }

    private fun validateInput(): Boolean {
        // No check stops early, so every invalid field shows its error at once; the result is true
        // only if all three checks pass.
        var valid = true

        if (b.currency.text.isNullOrBlank()) {
            valid = false
            b.currencyLayout.error = getString(R.string.request_transfer_add_bank_details_currency_error)
        }

        if (!b.iban.textString().isValidIban()) {
            valid = false
            b.ibanLayout.error = getString(R.string.request_transfer_add_bank_details_iban_error)
        }

        // Holder name needs at least two words of two or more characters
        val holderNameRegex = Regex("^\\w{2,}\\s+\\w{2,}.*$")
        val holderName = b.holderName.textString().trim()
        // After trimming, "Jo Smith" matches, "J Smith" fails because its first word is one
        // character, and "Jo" fails because it has no second word.
        if (!holderNameRegex.matches(holderName)) {
            valid = false
            b.holderNameLayout.error = getString(R.string.request_transfer_add_bank_details_owner_name_error)
        }

        return valid
    }

    private fun clearErrors() {
        b.currencyLayout.error = null
        b.ibanLayout.error = null
        b.holderNameLayout.error = null
    }

    private fun selectPersonal() {
        // The early return skips the redraw when personal is already chosen; the two buttons are
        // kept mutually exclusive.
        if (b.personalButton.isSelected) return
        b.personalButton.isSelected = true
        b.businessButton.isSelected = false
        updateToggleButton(b.personalButton)
        updateToggleButton(b.businessButton)
    }

    private fun selectBusiness() {
        if (b.businessButton.isSelected) return
        b.personalButton.isSelected = false
        b.businessButton.isSelected = true
        updateToggleButton(b.personalButton)
        updateToggleButton(b.businessButton)
    }

    private fun onDelete() {

    }

    /**
     * Loading state 1057 shows before the call, and finishWithResult is reached only after charge
     * returns normally.
     */
    private fun submitBankAccount() = controller.launch {
        LoadingController.show(this@AddBankAccountActivity, 1057)
        val holderName = b.holderName.textString().trim()
        // BUSINESS when the business button is selected, otherwise PRIVATE.
        val type = if (b.businessButton.isSelected) "BUSINESS" else "PRIVATE"
        vm.charge(
            holderName,
            b.iban.textString(),
            b.currency.textString(),
            type
        )
        finishWithResult(Activity.RESULT_OK)
    }

    private fun createCurrencyMenu(): PopupMenu {
        // A new popup is built on each tap; a chosen item writes its titleCondensed into the
        // currency field, and returning true consumes the click.
        val popup = PopupMenu(this, b.currencyButton)
        popup.menuInflater.inflate(R.menu.currency_menu, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            b.currency.setText(item.titleCondensed)
            true
        }
        return popup
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        // After the base handling, the error state 1058 is shown, and its placeholder offers the
        // way back to the form.
        LoadingController.show(this, 1058)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        b = ActivityAddBankAccountBinding.inflate(layoutInflater)
        setContentView(b.root)

        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach made in setupListeners.
        LoadingController.detach(this)
    }
}
