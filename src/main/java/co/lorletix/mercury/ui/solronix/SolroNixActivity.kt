/*
 * Runs the checkout screen for buying a membership plan. It reads a PlanModel from the launching
 * intent, shows its name and price, lets the user apply a promo code, and charges the method
 * currently selected in PaymentMethodsViewModel. Two Compose hosts inside a view-binding layout,
 * the payment-method widget and the checkout button, share the loading flow. processPayment picks
 * a route by payment type, and outcomes come back through the PaymentListener callbacks, which
 * show a success or error overlay. appliedCoupon is set only after the server accepts a code, and
 * it goes with the plan id to every payment route.
 */
package co.lorletix.mercury.ui.solronix

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import errorui.showError
import co.lorletix.mercury.R
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import co.lorletix.mercury.ui.selvetia.PayWithBancontactActivity
import com.stripe.android.core.exception.APIException
import com.stripe.android.core.exception.StripeException
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.googlepaylauncher.rememberGooglePayLauncher
import payment.PaymentHelper
import app.format.formatBalance
import java.util.Locale
import app.binding.PaymentBinding
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.extensions.hide
import app.extensions.openUri
import app.extensions.show
import app.extensions.showToast
import extensions.textString
import selvetia.PaymentMethodsViewModel
import app.payments.model.WalletAction
import app.payments.model.PaymentMethod2
import coupon2.Discount
import app.paymentmethod.ui.PaymentMethodContainerWidget
import ui.theme.PonyTheme
import ui.theme.screenPadding
import app.error2.AppException
import app.error2.PaymentFailure
import app.payment.PaymentFlowHandler
import app.membership.PlanModel
import app.error.ApiError
import errors.ErrorMapper
import errors.PaymentErrors
import errors.NotLoggedInException
import ui.ControllerActivity
import javax.inject.Inject
import app.ui.components.PonyButton
import app.ui.components.SuccessScreen

/**
 * Implements PaymentHelper.PaymentListener so that PaymentFlowHandler can report card and Google
 * Pay outcomes back to this activity through onPaymentSucceeded and onPaymentFailed.
 */
class SolroNixActivity: ControllerActivity(), PaymentHelper.PaymentListener {

    @Inject lateinit var vm: PaymentFlowHandler
    @Inject lateinit var pmVm: PaymentMethodsViewModel
    /**
     * Assigned in onCreate before bindPlan runs, so every other method that reads it relies on
     * onCreate having finished.
     */
    private lateinit var plan: PlanModel
    /**
     * Holds the normalised code that fetchClientSecret accepted, or null if none has been accepted
     * or the last attempt failed; text typed but not applied is never sent with a payment.
     */
    private var appliedCoupon: String? = null
    private lateinit var binding: PaymentBinding
    /**
     * Drives both the spinner and the disabled state of the checkout button; processPayment sets
     * it, and the other branches, logError and the method-selection effect clear it.
     */
    private val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private var description: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Payment method widget
        binding.creditCardContainer.apply {
            // Keeps the composition until the view tree's lifecycle owner is destroyed, rather
            // than disposing it when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PonyTheme {
                    val context = LocalContext.current
                    val googlePayConfig = PaymentHelper.createGooglePayConfig(context)

                    // The readiness callback goes to pmVm::setLoading and the result callback to
                    // pmVm::setGooglePayResult; processPayment later waits on the view model's
                    // launcher and result flows, not on this launcher directly.
                    val googlePayLauncher = rememberGooglePayLauncher(
                        googlePayConfig,
                        pmVm::setLoading,
                        pmVm::setGooglePayResult
                    )
                    val payment by pmVm.getSelectedMethodState().collectAsState()
                    // Reruns whenever the selected method changes. Trace: loading false with
                    // payment null gives true; loading true with any payment gives false; loading
                    // false with a non-null payment stays false.
                    LaunchedEffect(payment) {
                        loading.value = !loading.value && payment == null
                    }
                    Column {
                        PaymentMethodContainerWidget(
                            vm = pmVm,
                            gPayLauncher = googlePayLauncher
                        )
                        // Adds 86·2 − 6 = 166dp of space below the widget.
                        Spacer(
                            modifier = Modifier
                                .height(86.dp * 2 - 6.dp)
                        )
                    }
                }
            }
        }

        // Checkout button
        binding.applyBtContainer.setContent {
            PonyTheme {
                val isLoading by loading.collectAsState(false)
                Box(modifier = Modifier.fillMaxSize()) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
                        elevation = 16.dp
                    ) {
                        // Because enabled is !isLoading, a second tap cannot start another payment
                        // while one is in progress.
                        PonyButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(screenPadding),
                            text = stringResource(R.string.generic_checkout),
                            enabled = !isLoading,
                            isLoading = isLoading,
                            onClick = ::processPayment
                        )
                    }
                }
            }
        }

        binding.backBt.setOnClickListener(::onBackClick)
        binding.applyPromoCodeButton.setOnClickListener(::onApplyPromoClick)
        binding.promoCodeText.setOnEditorActionListener(::onPromoEditorAction)

        // API 33 added the typed getParcelableExtra, and older versions use the untyped one; the
        // !! throws if the caller did not put "EXTRA_PLAN".
        plan = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("EXTRA_PLAN", PlanModel::class.java)!!
        else
            intent.getParcelableExtra("EXTRA_PLAN")!!
        bindPlan()
    }

    /**
     * Only IME_ACTION_SEND applies the code and consumes the event by returning true; other
     * actions return false and get the default handling.
     */
    private fun onPromoEditorAction(@Suppress("UNUSED_PARAMETER") textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEND) {
            applyPromoCode()
            true
        } else {
            false
        }
    }

    /**
     * A cancel is routed through onPaymentFailed with a bare AppException, so it also clears
     * loading and shows an error overlay chosen by logError.
     */
    private fun handleGooglePayResult(result: GooglePayLauncher.Result) {
        when (result) {
            GooglePayLauncher.Result.Completed -> onPaymentSucceeded()
            GooglePayLauncher.Result.Canceled -> onPaymentFailed(AppException())
            is GooglePayLauncher.Result.Failed -> onPaymentFailed(result.error)
        }
    }

    /**
     * Sets loading before the coroutine starts. Branches that only open another screen clear it
     * themselves. The card and Google Pay branches leave it set until a listener callback arrives:
     * logError clears it, while onPaymentSucceeded covers the screen.
     */
    private fun processPayment() {
        loading.value = true
        controllerScope().launch {
            val payment = pmVm.getSelectedMethod()
            // With no method saved, this opens the add-method flow instead of charging.
            if (payment is PaymentMethod2.EmptyPayment) {
                pmVm.showAddPaymentMethod(entryPoint = "Membership")
                loading.value = false
            }
            else if (payment is PaymentMethod2.CardItem) {
                vm.handlePaymentIntent(plan.id, appliedCoupon, payment, this@SolroNixActivity, this@SolroNixActivity)
            } else if (payment is PaymentMethod2.BancontactItem) {
                PayWithBancontactActivity.start(this@SolroNixActivity, WalletAction.Plan(plan.id, appliedCoupon))
                loading.value = false
            } else if (payment is PaymentMethod2.GooglePayItem) {
                // first() suspends until the view model has a launcher. The next line then
                // suspends until the launcher's result reaches setGooglePayResult.
                vm.processGooglePayPayment(plan.id, appliedCoupon, payment, pmVm.getGooglePayLauncherFlow().first(), this@SolroNixActivity)
                handleGooglePayResult(pmVm.getGooglePayResultFlow().first())
            } else {
                // Any other payment type sends the user to manage their methods.
                pmVm.openManagePaymentMethods("Membership")
                loading.value = false
            }
        }
    }

    /**
     * Uppercases the currency for formatting and writes the same string to both amount and total,
     * which also wipes any discounted total. applyPromoCode calls it again for this reason.
     */
    private fun bindPlan() {
        val priceCash = formatBalance(Cash(plan.cost.amount, plan.cost.currency.uppercase(Locale.ROOT)))
        binding.planName.text = plan.name
        binding.amountValue.text = priceCash
        binding.totalAmountValue.text = priceCash
        description = plan.description
    }

    private fun showErrorResource(@StringRes state: Int) {
        showErrorState(ApiError(message = getString(state)))
    }

    /**
     * Fills each missing field from string resources. Retry opens actionUrl when present and
     * otherwise hides the overlay. Cancel gets a handler only when the error supplies its own
     * cancelText.
     */
    private fun showErrorState(state: ApiError) {
        binding.errorScreen.setContent {
            PonyTheme {
                showError(
                    modifier = Modifier.fillMaxSize(),
                    title = state.title ?: stringResource(R.string.oh_no),
                    message = state.message ?: stringResource(R.string.generic_error),
                    buttonText = state.actionText ?: stringResource(R.string.generic_retry),
                    onRetry = {
                        // Open the error's link if there is one, otherwise just dismiss
                        val url = state.actionUrl
                        if (url == null) {
                            binding.errorScreen.hide()
                        } else {
                            openUri(url)
                        }
                    },
                    cancelText = state.cancelText ?: stringResource(R.string.generic_cancel),
                    onCancel = if (state.cancelText != null) {
                        { binding.errorScreen.hide() }
                    } else {
                        null
                    },
                )
            }
        }
        binding.errorScreen.show()
    }

    private fun showError(state: String) {
        showErrorState(ApiError(message = state))
    }

    /**
     * Normalises the input before sending it, so " spring10 " becomes "SPRING10". The code is
     * stored only on success; on failure the discount row is hidden, the coupon is cleared and the
     * undiscounted price is restored.
     */
    private fun applyPromoCode() {
        val code = binding.promoCodeText.textString()
                .trim()
                .toString()
                .uppercase(Locale.ROOT)
        controllerScope().launch {
            runCatching {
                vm.fetchClientSecret(plan.id, code)
            }.onSuccess { discount ->
                appliedCoupon = code
                updateDiscountUi(discount)
            }.onFailure { t ->
                val message = ErrorMapper.map(t)?.message
                // When ErrorMapper yields no message, the generic invalid-coupon string is shown.
                if (message == null)
                    showToast(R.string.invalid_coupon)
                else
                    showToast(message)

                binding.discountDescriptionContainer.hide()
                appliedCoupon = null
                bindPlan()
            }
        }
    }

    /**
     * Handles only two discount types; any other type shows the container without changing the
     * figures. Absolute example: cost 1000 and value 1500 give a total of max(0, −500) = 0 and a
     * displayed discount of −min(1500, 1000) = −1000.
     */
    private fun updateDiscountUi(discount: Discount) {
        binding.discountDescriptionContainer.show()

        when (discount.type) {
            "absolute_discount" -> {
                // Subtract
                val discountValue = discount.value!!
                val total = max(0, plan.cost.amount - discountValue.amount)
                binding.totalAmountValue.text = formatBalance(
                    balance = Cash(
                        total,
                        plan.cost.currency
                    )
                )
                binding.discountValue.text = formatBalance(
                    Cash(-min(
                    discount.value!!.amount,
                    plan.cost.amount
                    ), plan.cost.currency)
                )
            }
            "percentage_discount" -> {
                val pct = discount.pct
                // toInt truncates, so with a cost of 999 and a pct of 0.2 the product 199.8
                // becomes 199 and the total is 800.
                val discountValue = (plan.cost.amount * pct!!).toInt()
                val total = max(0, plan.cost.amount - discountValue)
                binding.totalAmountValue.text = formatBalance(
                    Cash(
                        total,
                        plan.cost.currency
                    )
                )
                binding.discountValue.text = formatBalance(
                    balance = Cash(-discountValue, plan.cost.currency)
                )
            }
        }
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun onApplyPromoClick(@Suppress("UNUSED_PARAMETER") view: View) {
        applyPromoCode()
    }

    override fun onPaymentFailed(t: Throwable) {
        logError(t)
    }

    /**
     * Extends the base logging to also clear loading and pick an overlay. NotLoggedInException
     * gets the sign-in message. A CardError uses its errorState, then its errorMessage, then the
     * card-processing string. Stripe, PaymentFailure and APIException errors show their own
     * message. Anything else goes through ErrorMapper.
     */
    override fun logError(t: Throwable) {
        super.logError(t)
        loading.value = false
        when (t) {
            is NotLoggedInException -> showErrorResource(R.string.error_pls_signin)
            is PaymentErrors.CardError -> {
                when {
                    t.errorState != null -> showErrorState(t.errorState!!)
                    t.errorMessage != null -> showError(t.errorMessage!!)
                    else -> {
                        showErrorResource(R.string.error_processing_card)
                    }
                }
            }
            else -> {
                when (t) {
                    is StripeException, is PaymentFailure, is APIException -> {
                        val errorMessage = t.message ?: getString(R.string.generic_error)
                        showError(errorMessage)
                    }
                    else -> {
                        // If ErrorMapper returns null, the generic error is shown and the return
                        // exits logError, so showErrorState is not called a second time.
                        showErrorState(ErrorMapper.map(t) ?: run {
                            showErrorResource(R.string.generic_error)
                            return
                        })
                    }
                }
            }
        }
    }

    /**
     * Covers the screen with the success overlay without finishing this activity; its button
     * starts FindBikesActivity on top.
     */
    override fun onPaymentSucceeded() {
        binding.successScreen.setContent {
            PonyTheme {
                SuccessScreen(
                    modifier = Modifier.background(Color.White),
                    icon = Icons.Filled.CheckCircle,
                    title = stringResource(R.string.membership_success_title),
                    subtitle = stringResource(R.string.membership_success_text),
                    buttonText = stringResource(R.string.start_ride_bt_text),
                    onClick = {
                        FindBikesActivity.start(this@SolroNixActivity)
                    }
                )
            }
        }
        binding.successScreen.show()
    }

    companion object
}
