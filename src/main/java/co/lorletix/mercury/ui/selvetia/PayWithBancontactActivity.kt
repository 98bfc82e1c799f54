/*
 * Collects a name and email for a Bancontact payment, validates them, and sends the request by the
 * kind of WalletAction in the launching intent. The screen opens in the progress state and
 * switches to the form once the view model's events deliver the user's details, which fill the
 * fields. On submit this activity is passed as the listener to PaymentMethodsViewModel or
 * PaymentFlowHandler, and their callbacks end in onPaymentSucceeded or onError. A deposit, or no
 * action at all, closes the screen on success, while a top-up or plan shows a Compose success
 * screen. finish is overridden so the scan flag can send the user to FindBikesActivity instead.
 */
package co.lorletix.mercury.ui.selvetia

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ui.ControllerActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.stripe.android.core.exception.APIException
import com.stripe.android.core.exception.StripeException
import app.ui.components.SuccessScreen
import app.binding.ActivityAddBancontactBinding
import errors.NotLoggedInException
import errors.PaymentErrors
import app.extensions.isValidEmail
import extensions.textString
import app.error2.PaymentFailure
import javax.inject.Inject
import kotlinx.coroutines.launch
import payment.PaymentHelper
import app.payment.PaymentFlowHandler
import ui.theme.PonyTheme
import selvetia.PaymentMethodsViewModel
import loading.StateLayoutBuilder
import loading.LoadingController
import app.payments.model.WalletAction

/**
 * Implements PaymentHelper.PaymentListener so the view models can report results back here through
 * onPaymentSucceeded and onPaymentFailed.
 */
class PayWithBancontactActivity : ControllerActivity(), PaymentHelper.PaymentListener {

    /**
     * Read from the intent in initViews and checked only by finish, which the close button, the
     * deposit success path and the success screen's button all call.
     */
    private var redirectToScan = false
    /**
     * Only passed on for top-ups, and may stay null because start stores whatever origin it is
     * given.
     */
    private var origin: String? = null
    /**
     * Assigned in onCreate before initViews runs, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var b: ActivityAddBancontactBinding

    /**
     * Handles the deposit and top-up requests and also emits the user model that fills the form.
     */
    @Inject lateinit var vm: PaymentMethodsViewModel
    /**
     * Used only for plan purchases.
     */
    @Inject lateinit var planVm: PaymentFlowHandler

    /**
     * Must run after b is set, because the listeners and the observer below all use the binding.
     * The builder is given 1057, the state that holds the progress view.
     */
    private fun initViews() {
        // View states: 1056 form, 1057 progress, 1058 error, 1059 success
        LoadingController.attach(
            StateLayoutBuilder.forActivity(this)
                .layout(1056, R.id.activity_add_bancontact_title)
                .layout(1056, R.id.activity_add_bancontact_name_til)
                .layout(1056, R.id.activity_add_bancontact_email_til)
                .layout(1056, R.id.activity_add_bancontact_form_bt)
                .layout(1057, R.id.activity_add_bancontact_progress)
                .layout(1058, R.id.activity_add_bancontact_error_text)
                .layout(1059, R.id.activity_add_bancontact_success)
                .build(1057)
        )

        // Defaults to false when the activity was started without this extra.
        redirectToScan = intent.getBooleanExtra("EXTRA_REDIRECT_TO_SCAN", false)
        origin = intent.getStringExtra("EXTRA_ORIGIN")

        b.backButton.setOnClickListener(::onCloseClicked)
        b.formButton.setOnClickListener(::onSubmitClicked)
        b.email.setOnEditorActionListener(::onEditorAction)

        // Each emission overwrites both fields and returns to the form. A null user leaves them
        // empty.
        vm.events.observe(this@PayWithBancontactActivity) { userModel: UserModel? ->
            b.name.setText(userModel?.full_name ?: "")
            b.email.setText(userModel?.email ?: "")
            LoadingController.show(this, 1056)
        }
    }

    /**
     * The default message is the one the fallback branch of onError uses.
     */
    private fun showErrorResource(@StringRes resId: Int = R.string.generic_error) = showErrorText(getString(resId))

    private fun showErrorText(text: String) {
        b.errorText.text = text
        // Retrying only returns to the form, and the values already typed are kept because nothing
        // clears the fields.
        b.errorText.setOnClickListener(::onRetryClicked)
        LoadingController.show(this, 1058)
    }

    private fun onRetryClicked(view: View) {
        LoadingController.show(this, 1056)
    }

    private fun onCloseClicked(view: View) = finish()

    private fun onSubmitClicked(view: View) = submitForm()

    /**
     * Only the Done action submits. Returning false leaves the action unconsumed, so the system's
     * default handling still runs.
     */
    private fun onEditorAction(v: TextView, id: Int, event: KeyEvent?): Boolean {
        if (id == EditorInfo.IME_ACTION_DONE) {
            submitForm()
        }
        return false
    }

    /**
     * Errors are cleared first so that earlier messages disappear. Both fields are checked even
     * when the first one fails, so both errors can show at once.
     */
    private fun submitForm() {
        var formValid = true
        b.nameLayout.error = null
        b.emailLayout.error = null

        // For example, "Al" fails the length check and "Ann" passes.
        if (b.name.text.isNullOrBlank() || b.name.textString().length < 3) {
            b.nameLayout.error = getString(R.string.generic_error_verify_info)
            formValid = false
        }
        if (!b.email.text.isValidEmail()) {
            b.emailLayout.error = getString(R.string.generic_invalid_email)
            formValid = false
        }

        if (formValid) {
            // launch returns without waiting for the block, so the progress state at the end of
            // this branch appears while the request is still running.
            controller.launch {
                // On API 33 and above the typed overload is used, and older releases fall back to
                // the deprecated untyped call. The action is read again on each submit rather than
                // stored.
                val paymentAction: WalletAction? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(
                            "EXTRA_PAYMENT",
                            WalletAction::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<WalletAction>(
                            "EXTRA_PAYMENT"
                        )
                    }
                val name = b.name.textString()
                val email = b.email.textString()
                when (paymentAction) {
                    is WalletAction.Deposit, null -> {
                        vm.addBancontactMethod(this@PayWithBancontactActivity, name, email, this@PayWithBancontactActivity)
                    }

                    is WalletAction.TopUp -> {
                        vm.addBancontactMethodAtLocation(
                            paymentAction.amount,
                            name,
                            email,
                            origin,
                            this@PayWithBancontactActivity,
                            this@PayWithBancontactActivity
                        )
                    }

                    is WalletAction.Plan -> {
                        planVm.processBancontactPayment(
                            paymentAction.planId,
                            paymentAction.promoCode,
                            name,
                            email,
                            this@PayWithBancontactActivity,
                            this@PayWithBancontactActivity
                        )
                    }
                }
            }
            LoadingController.show(this, 1057)
        }
    }

    /**
     * super.onError runs first, and then the exception is turned into a message. Branches are
     * tried in order, so an exception that matches several branches takes the first one.
     */
    override fun onError(t: Throwable?) {
        super.onError(t)
        when (t) {
            is NotLoggedInException -> showErrorResource(R.string.error_pls_signin)
            is PaymentErrors.Declined -> {
                // A decline with its own user message shows that message. Otherwise the generic
                // card-processing text is shown.
                val userMsg = t.userMessage
                if (userMsg != null) {
                    showErrorText(userMsg)
                } else {
                    showErrorResource(R.string.error_processing_card)
                }
            }
            is StripeException,
            is PaymentFailure,
            is APIException -> {
                // Stripe, PaymentFailure and API errors show their own message when they have one.
                if (t.message != null) {
                    showErrorText(t.message!!)
                } else {
                    showErrorResource(R.string.error_processing_card)
                }
            }

            else -> {
                // Something else happened, completely unrelated to Stripe
                showErrorResource()
            }
        }
    }

    /**
     * Payment failures use the same message mapping as every other error.
     */
    override fun onPaymentFailed(t: Throwable) = onError(t)

    override fun onPaymentSucceeded() {
        // The action is read again from the intent with the same version check used when
        // submitting.
        val paymentAction: WalletAction? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "EXTRA_PAYMENT",
                    WalletAction::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<WalletAction>(
                    "EXTRA_PAYMENT"
                )
            }
        // A deposit or missing action finishes at once, with no success screen.
        if (paymentAction == null || paymentAction is WalletAction.Deposit) {
            finish()
        } else {
            // The Compose content is set before the success state is shown, so it is ready when
            // that state appears. The title, subtitle and button text are each chosen by action
            // type.
            b.success.setContent {
                PonyTheme {
                    SuccessScreen(
                        modifier = Modifier.background(Color.White),
                        icon = Icons.Filled.CheckCircle,
                        title = stringResource(
                            when (paymentAction) {
                                is WalletAction.TopUp -> R.string.top_up_confirmation_title
                                is WalletAction.Plan -> R.string.membership_success_title
                                else -> 0
                            }
                        ),
                        subtitle = stringResource(
                            when (paymentAction) {
                                is WalletAction.TopUp -> R.string.top_up_confirmation_subtitle
                                is WalletAction.Plan -> R.string.membership_success_text
                                else -> 0
                            }
                        ),
                        buttonText = stringResource(
                            when (paymentAction) {
                                is WalletAction.TopUp -> R.string.got_it
                                is WalletAction.Plan -> R.string.start_ride_bt_text
                                else -> 0
                            }
                        ),
                        onClick = { finish() },
                    )
                }
            }
            LoadingController.show(this, 1059)
        }
    }

    /**
     * When redirectToScan is set, FindBikesActivity is started in place of super.finish, and this
     * method does not finish this activity.
     */
    override fun finish() {
        if (redirectToScan) {
          FindBikesActivity.start(this, "EXTRA_REDIRECT_TO_SCAN")
        } else {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as the content view before initViews, which depends on
        // it.
        b = ActivityAddBancontactBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        initViews()
    }

    companion object {
        /**
         * Packs the extras that initViews reads, plus the payment that submitForm and
         * onPaymentSucceeded read. The scan flag defaults to false and origin defaults to null.
         */
        fun start(context: Context, payment: WalletAction, redirectToScan: Boolean = false, origin: String? = null) {
            val intent = Intent(context, PayWithBancontactActivity::class.java).apply {
                putExtra("EXTRA_PAYMENT", payment)
                putExtra("EXTRA_REDIRECT_TO_SCAN", redirectToScan)
                putExtra("EXTRA_ORIGIN", origin)
            }
            context.startActivity(intent)
        }
    }
}
