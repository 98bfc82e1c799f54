/*
 * Turns the signed-in user and the pricing into a deposit screen state, and runs the action that
 * state's cta selects when the user acts. The actions are a payment (Google Pay, Bancontact, saved
 * card or onboarding), a deposit load or a deposit refresh. observeDepositState keeps depositJob
 * writing stateFlow until observePayment cancels it and starts resultJob. Observation starts again
 * when a refund action emits, or through restart when a payment reports success, and success also
 * sends GoToScan. Failures from either job end in stateFlow with loading false and the error set.
 */
package co.lorletix.mercury.ui.pelvovo

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import payment.PaymentHelper
import deposit.DepositInteractor
import co.lorletix.mercury.ui.pelvovo.DepositAction2 as DepositEvent
import co.lorletix.mercury.ui.pelvovo.DepositState as DepositText
import app.error2.AppException
import app.error2.PaymentGateway
import app.pricing.PreferencesGateway
import state.DepositState
import app.account.UserGateway
import app.payments.model.PaymentMethod2 as PaymentOption
import app.payments.model.WalletAction
import co.lorletix.mercury.data.payment.model.PaymentState
import co.lorletix.mercury.data.user.model.ProfileStatusEnum
import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.selvetia.ChoosePaymentMethodOnboardingActivity
import co.lorletix.mercury.ui.selvetia.PayWithBancontactActivity
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

class PelvoVoViewModel(
    private val userGateway: UserGateway,
    private val depositInteractor: DepositInteractor,
    private val pricingGateway: PreferencesGateway,
    private val paymentGateway: PaymentGateway,
) : ViewModel(), PaymentHelper.PaymentListener {

    /**
     * Rendezvous channel by default: trySend only delivers when a collector of eventFlow is
     * waiting at that moment.
     */
    private val eventChannel = Channel<DepositEvent>()
    val eventFlow: Flow<DepositEvent> = eventChannel.receiveAsFlow()

    private val stateFlow: MutableStateFlow<DepositState> = MutableStateFlow(DepositState())
    /**
     * Exposes the same MutableStateFlow typed as read-only, so only this class writes it.
     */
    val state: StateFlow<DepositState> get() = stateFlow

    /**
     * Collection of user updates that writes stateFlow; replaced on each observeDepositState call.
     */
    private var depositJob: Job? = null
    /**
     * The running CTA action; cancelled before a new one starts, so two taps never run two
     * actions.
     */
    private var resultJob: Job? = null

    private suspend fun loadDeposit() = depositInteractor.load()
    private suspend fun refreshDeposit() = depositInteractor.refresh()

    /**
     * Called by this class after a direct success or a completed Google Pay result, and by
     * PaymentHelper after confirming a card intent.
     */
    override fun onPaymentSucceeded() {
        restart()
        // Sent after restart, so the state is already reloading when the screen reacts to the
        // event.
        eventChannel.trySend(DepositEvent.GoToScan)
    }

    override fun onPaymentFailed(e: Throwable) {
        // Only clears loading and sets the error; deposit observation is not restarted here.
        stateFlow.value = stateFlow.value.copy(loading = false, error = e)
    }

    /**
     * The branch is chosen by the cta that observeDepositState last wrote, read when the flow
     * starts.
     */
    fun observePayment(
        activity: AppCompatActivity,
        gPayLauncherFlow: Flow<GooglePayLauncher>,
        paymentMethod: PaymentOption?,
        gPayResultFlow: Flow<GooglePayLauncher.Result>,
        redirectToScan: Boolean
    ) {
        // Stops user updates so they cannot reset loading or the cta while the action runs.
        depositJob?.cancel()

        stateFlow.value = stateFlow.value.copy(loading = true, error = null)

        resultJob?.cancel()
        // PayOption branches never emit, so observeDepositState is reached from onEach only by the
        // refund branches and the non-matching cta values.
        resultJob = flow<Unit> {
            when (stateFlow.value.cta) {
                DepositAction.PayOption -> {
                    when (paymentMethod) {
                        is PaymentOption.GooglePayItem -> {
                            // Suspends until the launcher flow yields its first launcher.
                            val gPayLauncher = gPayLauncherFlow.first()
                            confirmGooglePay(gPayLauncher, gPayResultFlow, this@PelvoVoViewModel)
                        }
                        is PaymentOption.BancontactItem -> {
                            PayWithBancontactActivity.start(
                                context = activity,
                                payment = WalletAction.Deposit,
                                redirectToScan = redirectToScan
                            )
                        }
                        is PaymentOption.CardItem -> {
                            // Failures thrown here, including from the non-null assertion, reach
                            // the catch below.
                            startCardPayment(activity, paymentMethod.card.id!!, this@PelvoVoViewModel)
                        }
                        else -> {
                            ChoosePaymentMethodOnboardingActivity.start(activity, "Pay deposit")
                        }
                    }
                }

                DepositAction.RefundOption -> {
                    // Emitting afterwards lets onEach rebuild the state from the reloaded user
                    // data.
                    loadDeposit()
                    emit(Unit)
                }
                DepositAction.CancelRefund -> {
                    refreshDeposit()
                    emit(Unit)
                }
                else -> emit(Unit)
            }
        }.onEach {
            observeDepositState()
        }.catch {
            // Catches createPayment errors, the Failed cause and assertion failures from every
            // branch.
            stateFlow.value = stateFlow.value.copy(loading = false, error = it)
        }.launchIn(viewModelScope)
    }

    private suspend fun startCardPayment(
        activity: AppCompatActivity,
        id: String,
        listener: PaymentHelper.PaymentListener
    ) {
        val paymentResponse = paymentGateway.createPayment("card", id)
        // PaymentState.of maps the response to Success, AuthNeeded or Failed.
        val state = PaymentState.of(paymentResponse)
        when (state) {
            is PaymentState.Success -> listener.onPaymentSucceeded()

            is PaymentState.AuthNeeded -> {
                // Completion arrives later through the listener's onPaymentSucceeded or
                // onPaymentFailed, not through this method's return.
                PaymentHelper.confirmPaymentIntent(
                    activity,
                    state.paymentMethod!!,
                    state.clientSecret,
                    listener
                )
            }

            is PaymentState.Failed -> throw state.cause
        }
    }

    suspend fun confirmGooglePay(
        launcher: GooglePayLauncher,
        resultFlow: Flow<GooglePayLauncher.Result>,
        paymentListener: PaymentHelper.PaymentListener
    ) {
        val googlePayItem = PaymentOption.GooglePayItem
        val intentResponse = paymentGateway.createPayment(
            googlePayItem.type(),
            currency = stateFlow.value.depositAmount.currency
        )
        val state = PaymentState.of(intentResponse)
        when (state) {
            is PaymentState.Success -> {
                paymentListener.onPaymentSucceeded()
            }

            is PaymentState.AuthNeeded -> {
                // Shows the Google Pay sheet; the following line suspends until resultFlow
                // delivers the sheet's first result.
                launcher.presentForPaymentIntent(state.clientSecret)
                val result = resultFlow.first()
                handleGooglePayResult(result)
            }

            is PaymentState.Failed -> throw state.cause
        }
    }

    private fun handleGooglePayResult(
        result: GooglePayLauncher.Result,
    ) {
        when (result) {
            GooglePayLauncher.Result.Completed -> onPaymentSucceeded()
            // A cancelled sheet counts as a failure, so loading clears and an AppException is set
            // as the error.
            GooglePayLauncher.Result.Canceled -> onPaymentFailed(AppException())
            is GooglePayLauncher.Result.Failed -> onPaymentFailed(result.error)
        }
    }

    fun restart() {
        // Cancelling first keeps a single collector writing stateFlow.
        depositJob?.cancel()
        observeDepositState()
    }

    private fun observeDepositState() {
        stateFlow.value =
            stateFlow.value.copy(loading = true, error = null)
        // Each emitted user triggers a new pricing fetch and a full state rebuild.
        val userFlow = userGateway.observeNonNullUser()
        depositJob = userFlow.map { userDataModel ->
            val pricingDataModel = pricingGateway.getPricing()

            val isDeposit = pricingDataModel.deposit > 0
            // A missing deposit counts as 0; toInt keeps only the low 32 bits of the Long.
            val depositAmount = (userDataModel.deposit?.amount ?: 0L).toInt()
            val isPaid = depositAmount > 0
            val isBlocked = userDataModel.status == ProfileStatusEnum.refund_requested

            // The user's currency wins; the pricing currency is used only when the user's is null.
            val currency = userDataModel.currency ?: pricingDataModel.currency

            // Checked in order, for example a pricing deposit of 50, no user deposit and a status
            // other than authorised gives Needed with PayOption, titleAmount 0 and depositAmount
            // 50.
            val state = when {
                isDeposit && !isPaid && userDataModel.status != ProfileStatusEnum.authorised -> {
                    stateFlow.value.copy(
                        blocked = userDataModel.isBlocked(),
                        titleAmount = Cash(depositAmount, currency),
                        depositAmount = Cash(pricingDataModel.deposit, currency),
                        text = DepositText.Needed,
                        cta = DepositAction.PayOption
                    )
                }
                // Paid 50 while the status is refund_requested, with the pricing still asking for
                // a deposit, gives RefundRequested with CancelRefund.
                isDeposit && isPaid && isBlocked -> {
                    stateFlow.value.copy(
                        blocked = userDataModel.isBlocked(),
                        titleAmount = Cash(depositAmount, currency),
                        depositAmount = Cash(pricingDataModel.deposit, currency),
                        text = DepositText.RefundRequested,
                        cta = DepositAction.CancelRefund
                    )
                }
                isDeposit && isPaid -> {
                    stateFlow.value.copy(
                        blocked = userDataModel.isBlocked(),
                        titleAmount = Cash(depositAmount, currency),
                        depositAmount = Cash(pricingDataModel.deposit, currency),
                        text = DepositText.Paid,
                        cta = DepositAction.RefundOption
                    )
                }
                // Pricing deposit 0 but 50 already paid and no refund requested still offers
                // RefundOption, with text None.
                !isDeposit && isPaid && !isBlocked -> {
                    stateFlow.value.copy(
                        blocked = userDataModel.isBlocked(),
                        titleAmount = Cash(depositAmount, currency),
                        depositAmount = Cash(pricingDataModel.deposit, currency),
                        text = DepositText.None,
                        cta = DepositAction.RefundOption
                    )
                }
                else -> {
                    // Leaves blocked at its previous value, and shows a title amount of 0 even if
                    // the user has paid.
                    stateFlow.value.copy(
                        titleAmount = Cash(0, currency),
                        depositAmount = Cash(pricingDataModel.deposit, currency),
                        text = DepositText.None,
                        cta = DepositAction.NoneOption
                    )
                }
            }
            state
        }
            .catch { emit(stateFlow.value.copy(error = it)) }
            .flowOn(Dispatchers.IO)
            .onEach { stateFlow.value = it.copy(loading = false) }
            .launchIn(viewModelScope)
    }
}
