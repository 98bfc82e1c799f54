/*
 * Keeps one checkout screen state in a MutableStateFlow and feeds it from two sides. A balance
 * pipeline watches the signed-in user and reloads top-up options whenever the credit amount
 * changes. Payment calls set loading, error and success flags and create payments through the
 * gateway with the stored position. A payment that needs authentication is handed to PaymentHelper
 * or the Google Pay launcher, whose results come back through onPaymentFailed, onPaymentSucceeded
 * or onGooglePayResult.
 */
package app.balance

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import app.account.UserGateway
import app.core2.ApiService
import app.error2.AppException
import app.error2.PaymentGateway
import app.payments.model.PaymentMethod2.GooglePayItem
import co.lorletix.mercury.data.payment.model.PaymentState
import co.lorletix.mercury.entities.Cash
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import payment.PaymentHelper
import app.session.PaymentStore as Store

class CheckoutViewModel(
    private val store: Store,
    private val coreApi: ApiService,
    private val userGateway: UserGateway,
    private val paymentGateway: PaymentGateway
) : ViewModel(),  PaymentHelper.PaymentListener {
    /**
     * Its value means nothing; only its changes matter, because flatMapLatest restarts the
     * pipeline on each new value and a StateFlow drops a value equal to the current one.
     */
    private val enabled = MutableStateFlow(true)
    private val s = MutableStateFlow(ObmeTixState())
    private val stateUpdates: Flow<ObmeTixState> = enabled.flatMapLatest {
        // The blocked flag is written on every user emission, before the amount filter, so it
        // updates even when the balance does not. That filter compares amounts only, so 500 in one
        // currency followed by 500 in another does not reload options.
        userGateway.observeUser().filterNotNull().onEach { user ->
            s.update { it.copy(isBlocked = user.isBlocked()) }
        }.map { user ->
            Cash(user.creditBalance.toInt(), user.currency!!)
        }.distinctUntilChanged { old, new -> old.amount == new.amount }
        .map { balance ->
        // Captures the current state before loading the top-up options for the new balance
        s.value.let { state ->
            val topUpOptions  = coreApi.getTopUpOptions()
            state.copy(
                topUpOptions = topUpOptions.data,
                balance = balance,
                isLoading = false,
                error = null
            )
        }
    }.catch {
        // A null currency or a failed top-up request ends up here. After this emission this run
        // is finished until reset() restarts it, and until then later changes come only from s.
        emit(s.value.copy(isLoading = false, error = it))
    }
    }.flowOn(Dispatchers.IO)
        .onEach { loaded ->
            // Only what the pipeline loads is written: the state captured before the options request is stale by
            // now (a paid top-up credits the balance, which restarts this step while the payment's showSuccess is
            // being set), and writing it whole would drop that.
            s.update { it.copy(topUpOptions = loaded.topUpOptions, balance = loaded.balance, isLoading = loaded.isLoading, error = loaded.error) }
        }
        .flatMapLatest { s }

    /**
     * The flow is cold, so each collector runs its own pipeline and options request. Nothing is
     * emitted, not even the initial state, until the first load succeeds or fails; after that,
     * collectors follow s directly.
     */
    fun getState() = stateUpdates
    override fun onPaymentFailed(e: Throwable) = s.update { it.copy(isLoading = false, error = e) }

    override fun onPaymentSucceeded() = s.update { it.copy(showSuccess = true) }

    /**
     * Only showSuccess is reset; error and isLoading keep their values.
     */
    fun clearError() = s.update { it.copy(showSuccess = false) }

    fun reset() {
        s.update { ObmeTixState() }
        // Toggling restarts the balance pipeline
        enabled.update { !it }

    }

    /**
     * Completed is treated like a direct success. Canceled is reported as a failure with a bare
     * AppException so loading stops. Any other result leaves the state unchanged.
     */
    fun onGooglePayResult(result: GooglePayLauncher.Result) = when (result) {
        GooglePayLauncher.Result.Completed -> s.update { it.copy(showSuccess = true) }
        GooglePayLauncher.Result.Canceled -> onPaymentFailed(AppException())
        is GooglePayLauncher.Result.Failed -> onPaymentFailed(result.error)
        else -> Unit
    }

    /**
     * Loading is set before the first suspension so the screen shows progress at once. The
     * position is read once with first(), which waits until the store emits. Exceptions from
     * createPayment are not caught here and reach the caller.
     */
    suspend fun payWithSavedMethod(amount:Int, paymentMethodId: String, activity: AppCompatActivity,origin :String?) {

        s.update { it.copy(isLoading = true, error = null) }
        val position = store.observePosition().first()
        val response = paymentGateway.createPayment(
            amount,  "card",
                paymentMethodId,
                position = position, source = origin
        )
        when (val state = PaymentState.of(response)) {
            is PaymentState.Success -> {
                s.update { it.copy(showSuccess = true) }
            }

            is PaymentState.Failed -> {
                onPaymentFailed(state.cause)
            }

            is PaymentState.AuthNeeded -> {
                // Confirmation continues outside this call; isLoading stays true until
                // PaymentHelper reports back through this listener.
                PaymentHelper.confirmPaymentIntent(
                    activity, state.paymentMethod!!, state.clientSecret, this
                )
            }
        }

    }

    suspend fun payWithGooglePay(amount:Int, it: GooglePayItem, googlePayLauncher: GooglePayLauncher, origin :String?) {

        s.value = s.value.copy(isLoading = true, error = null)
        val position = store.observePosition().first()
        // The payment type and token both come from the Google Pay item, so no payment method id
        // is passed.
        val response = paymentGateway.createPayment(
            amount,   it.type(),
                token = it.token(),
                position = position, source = origin
        )
        when (val state = PaymentState.of(response)) {
            is PaymentState.Success -> {

                s.update { it.copy(showSuccess = true) }
            }

            is PaymentState.Failed -> {
                onPaymentFailed(state.cause)
            }

            is PaymentState.AuthNeeded -> {
                // The outcome of this authentication arrives later in onGooglePayResult.
                googlePayLauncher.presentForPaymentIntent(state.clientSecret)
            }
        }

    }


}
