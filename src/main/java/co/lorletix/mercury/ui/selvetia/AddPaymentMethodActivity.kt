/*
 * Lets a user type card details, turns them into a payment method through PaymentMethodsViewModel,
 * and reacts to the result. A submit from the button or from the card widget turning valid shows
 * the progress layout and calls createPaymentMethod, passing this activity as its SetupListener. A
 * rejection or error maps the throwable to a message and shows the error layout. Success sets the
 * new method as default, logs analytics, then opens FindBikesActivity or finishes with RESULT_OK.
 * The intent extras, read once in setUpViews, control which of those two happens.
 */
package co.lorletix.mercury.ui.selvetia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.services.AnalyticsEvent
import app.services.SessionTracker
import ui.ControllerActivity
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import com.stripe.android.core.exception.APIException
import com.stripe.android.core.exception.StripeException
import app.binding.AddPaymentMethodBinding
import errors.NotLoggedInException
import errors.PaymentErrors
import app.extensions.finishWithResult
import app.extensions.hideKeyboard
import app.error2.PaymentFailure
import javax.inject.Inject
import kotlinx.coroutines.launch
import loading.LoadingController
import loading.StateLayoutBuilder
import payment.PaymentHelper
import selvetia.PaymentMethodsViewModel

/**
 * Implementing SetupListener lets the activity hand itself to createPaymentMethod and receive the
 * success or rejection callbacks.
 */
class AddPaymentMethodActivity : ControllerActivity(),
    PaymentHelper.SetupListener {

    private lateinit var binding: AddPaymentMethodBinding

    @Inject
    lateinit var viewModel: PaymentMethodsViewModel

    /**
     * This is set from the intent in setUpViews and only read after a successful setup, to choose
     * between redirecting and finishing.
     */
    private var redirectToScan = false

    /**
     * This stays empty when the launcher passed a null entry point and is sent as is in
     * PaymentMethodAdded.
     */
    private var entryPoint = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddPaymentMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpViews()
    }

    private fun setUpViews() {
        // Layout states: 1056 content, 1057 progress, 1058 error
        LoadingController.attach(
            StateLayoutBuilder.forActivity(this)
                .layout(1056, R.id.activity_add_payment_method_title)
                .layout(1056, R.id.activity_add_payment_method_card_form)
                .layout(1056, R.id.activity_add_payment_method_card_form_bt)
                .layout(1057, R.id.activity_add_payment_method_progress)
                .layout(1058, R.id.activity_add_payment_method_error_text)
                .build(1056)
        )

        redirectToScan = intent.getBooleanExtra(EXTRA_REDIRECT_TO_SCAN, false)
        entryPoint = intent.getStringExtra(EXTRA_ENTRY_POINT) ?: ""

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.submitButton.setOnClickListener {
            submitPaymentMethod()
        }

        binding.cardInputWidget.postalCodeEnabled = false
        // Once the card becomes valid, it submits without a button tap, so both this callback and
        // the submit button lead to submitPaymentMethod.
        binding.cardInputWidget.setCardValidCallback { isValid, _ ->
            if (isValid) {
                hideKeyboard()
                submitPaymentMethod()
            }
        }
    }

    private fun showErrorResource(stringId: Int) {
        showError(getString(stringId))
    }

    private fun showError(msg: String) {
        binding.errorText.setText(msg)
        // Tapping the error text switches back to the content layout so the user can edit the card
        // and retry.
        binding.errorText.setOnClickListener {
            LoadingController.show(this@AddPaymentMethodActivity, 1056)
        }
        LoadingController.show(this, 1058)
    }

    private fun submitPaymentMethod() {
        // The params are null while the card input is incomplete, and then nothing happens and the
        // progress layout is not shown.
        binding.cardInputWidget.paymentMethodCreateParams?.let { createParams ->
            LoadingController.show(this, 1057)
            controller.launch {
                // The activity is passed twice, first as the context and then as the listener that
                // receives the setup outcome.
                viewModel.createPaymentMethod(this@AddPaymentMethodActivity, createParams, this@AddPaymentMethodActivity)
            }
        }
    }

    override fun onError(t: Throwable?) {
        super.onError(t)
        // CardError is checked before the broader Stripe cases. Any branch whose exception has a
        // null message falls back to error_processing_card, so a StripeException with no message
        // shows that string.
        when (t) {
            is NotLoggedInException -> showErrorResource(R.string.error_pls_signin)
            is PaymentErrors.CardError -> {
                t.errorMessage?.let { showError(it) } ?: showErrorResource(R.string.error_processing_card)
            }
            is StripeException, is PaymentFailure, is APIException -> {
                t.message?.let { showError(it) } ?: showErrorResource(R.string.error_processing_card)
            }
            else -> showErrorResource(R.string.generic_error_retry)
        }
    }

    /**
     * A rejection goes through the same type-to-message mapping as any other error.
     */
    override fun onPaymentMethodRejected(e: Throwable?) {
        onError(e)
    }

    override fun onSetupSucceeded(paymentMethodId: String) {
        controller.launch {
            // The default-method update is called before tracking and navigation in the same
            // coroutine.
            viewModel.updateDefaultMethod(paymentMethodId)

            // track analytics
            SessionTracker.track(AnalyticsEvent.PaymentMethodAdded(entryPoint, "card"))

            if (redirectToScan) {
                // In this branch the activity starts FindBikesActivity and does not finish itself.
                FindBikesActivity.start(this@AddPaymentMethodActivity, EXTRA_REDIRECT_TO_SCAN)
            } else {
                finishWithResult(RESULT_OK)
            }
        }
    }

    companion object Starter {
        private const val EXTRA_REDIRECT_TO_SCAN = "EXTRA_REDIRECT_TO_SCAN"
        private const val EXTRA_ENTRY_POINT = "EXTRA_ENTRY_POINT"

        @JvmOverloads
        fun start(context: Context, entryPoint: String?, redirectToScan: Boolean = false) {
            context.startActivity(Intent(context, AddPaymentMethodActivity::class.java).apply {
                putExtra(EXTRA_REDIRECT_TO_SCAN, redirectToScan)
                putExtra(EXTRA_ENTRY_POINT, entryPoint)
            })
            // The view event is only logged for a non-null entry point, although the extra is
            // always put.
            entryPoint?.let { SessionTracker.track(AnalyticsEvent.ViewManagePaymentMethods(it)) }
        }
    }
}
