package selvetia

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.liveData
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.MandateDataParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import app.account.UserGateway
import app.api.model.PaymentMethodBody
import app.api.model.PreferredPmTypeBody
import app.core2.ApiService
import app.error2.PaymentGateway
import app.extensions.buildFlow
import app.extensions.combineFlows
import app.payments.model.PaymentMethod2
import app.paymentmethod.ui.PaymentMethodState
import app.services.AnalyticsEvent
import app.services.SessionTracker
import app.session.PaymentStore
import navigation.AddPaymentMethodNavigator
import navigation.SelveTiaNavigator
import errors.PaymentErrors
import payment.PaymentHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

@ExperimentalCoroutinesApi
class PaymentMethodsViewModel(
    private val store: PaymentStore,
    private val coreApi: ApiService,
    private val userGateway: UserGateway,
    private val paymentGateway: PaymentGateway,
    private val selveTiaNavigator: SelveTiaNavigator,
    private val addPaymentMethodActivityNavigator: AddPaymentMethodNavigator
) {
    /**
     * Stays null until setLoading is called, which holds back every menu emission.
     */
    private val _loading : MutableStateFlow<Boolean?> = MutableStateFlow(null)

    fun setLoading(loading : Boolean){
        _loading.value = loading
    }

    private val _googlePayLauncher = MutableStateFlow<GooglePayLauncher?>(null)

    fun setGooglePayResult(googlePayResult: GooglePayLauncher.Result){
        _googlePayResult.value = googlePayResult
    }

    fun setGooglePayLauncher(googlePayLauncher: GooglePayLauncher){
        _googlePayLauncher.value = googlePayLauncher
    }
    private val _googlePayResult = MutableStateFlow<GooglePayLauncher.Result?>(null)

    /**Emits each Google Pay result once and clears it afterwards.*/
    fun getGooglePayResultFlow() : Flow<GooglePayLauncher.Result> = _googlePayResult.filterNotNull().onEach { _googlePayResult.value = null }

    fun getGooglePayLauncherFlow() : Flow<GooglePayLauncher> = _googlePayLauncher.filterNotNull()

    suspend fun updateDefaultMethod(id : String){
        paymentGateway.selectPaymentMethod(id)
        delay(500)
    }

    suspend fun createPaymentMethod(activity : AppCompatActivity, paymentMethodCreateParams :  PaymentMethodCreateParams, callback : PaymentHelper.SetupListener){
        val intent = paymentGateway.fetchCustomerSession()
        val clientSecret = intent.client_secret
        // copy replaces any metadata already in the given params with the user id, and throws if
        // uid is null.
        val pmCreateParams = paymentMethodCreateParams.copy(
            metadata = mapOf("userId" to userGateway.getCurrentUid()!!)
        )
        val pm = PaymentHelper.createPaymentMethod(pmCreateParams)
        PaymentHelper.confirmSetupIntent(activity, pm.id!!, clientSecret, callback)
    }

    suspend fun removePaymentMethod(id : String) {
        // Any failure, including a null uid, is swallowed, and the 500 ms delay is then skipped.
        kotlin.runCatching {
            coreApi.deletePaymentMethod(userGateway.getCurrentUid()!!, id)
            delay(500)
        }
    }

    /**
     * The user is fetched when this LiveData first becomes active.
     */
    val events = liveData { emit(userGateway.fetchUser()) }

    /**_selectedMethod holds the currently selected payment method.*/
    private val _selectedMethod = MutableStateFlow<PaymentMethod2?>(null)

    private val _menuVisible = MutableStateFlow(true)

    /**
     * Starts as Unavailable so that the first rebuild counts as a size change.
     */
    private val _menu = MutableStateFlow<PaymentMethodState?>(PaymentMethodState.Unavailable)

    /**Provides a flow of the payment methods menu state. The menu content is rebuilt each time the menu visibility toggles. */
    private val menu = _menuVisible.transformLatest {visible ->  emitAll(combinedMenu()) }
        .onEach { _menu.value = it }
        .transformLatest { emitAll(_menu) }

    private fun combinedMenu() : Flow<PaymentMethodState?>{
        val getEnabledTypes = buildFlow { paymentGateway.fetchRegionPaymentMethods() }
        // Nothing is emitted until setLoading has been called, because _loading starts as null and
        // is filtered out. When it is true, the Google Pay item is added to the list.
        val flow = combineFlows(getEnabledTypes, paymentGateway.observeSelectedPaymentMethod(), paymentGateway.observePublicPaymentMethods().filterNotNull(), paymentGateway.observePreferredPaymentType(), _selectedMethod, _loading.filterNotNull()){ enabledMethods, id, cards, preferredType, selectedMethod, loading ->
            var preferredPm : PaymentMethod2? = null
            val paymentMethodsList = mutableListOf<PaymentMethod2>()
            PaymentMethod2.BancontactItem.let{ item ->
                // bancontact is listed if it has been enabled for the account or is the user's preferred type
                val key = item.key
                val enabledKeys = enabledMethods
                if(enabledKeys[key] == true || preferredType == "bancontact"){
                    //Only when bancontact is user's preference it shall be set as so.
                    if(preferredType == "bancontact"){
                        preferredPm = item
                    }
                    paymentMethodsList.add(0, item)
                }
            }
            if(loading){
                PaymentMethod2.GooglePayItem.let{
                    paymentMethodsList.add(0, it)
                    if(preferredType == "google_pay"){
                        preferredPm = it
                    }
                }
            }
            // Cards are inserted ahead of the items added above, with the default card first.
            // Example: two cards, loading true and bancontact enabled gives [default card, other
            // card, EmptyPayment, GooglePay, Bancontact].
            paymentMethodsList.addAll(0,
                // convert all cards to CardItems, sort so that the default card is first and append the empty payment option.
                cards.map { card -> PaymentMethod2.CardItem(card.value.asCard(card.key, preferredType == "card" && id == card.key)) }.sortedBy {it.card.isDefault.not()} + PaymentMethod2.EmptyPayment
            )

            /*myCard is the default card of the list, if there is one */
            val myCard = paymentMethodsList.filterIsInstance<PaymentMethod2.CardItem>().firstOrNull { it.card.isDefault }
            // if preferred type is card and there is an id associated to the type, then set the preferred payment method  to be the default card.
            if(preferredType == "card" && id != null){
                // If no card is default, preferredPm becomes null here and EmptyPayment is
                // selected instead.
                preferredPm = myCard
            }

            /**userMadeNonPreferredPMSelection tells us that a payment method is selected and it is still part of the paymentsList. **/

            val userMadeNonPreferredPMSelection = selectedMethod.run { this != null && paymentMethodsList.contains(selectedMethod) }
            when {
                /**when the user has made a selection and the size of the current list differs from the size of the previous, set the user preference to 'preferredPm' or to 'EmptyPayment' if the variable is null **/
                userMadeNonPreferredPMSelection && ((_menu.value as? PaymentMethodState.Data)?.pms?.size ?: 0) != paymentMethodsList.size -> selectPaymentMethod(preferredPm ?: PaymentMethod2.EmptyPayment)
                // when no selected method is part of the list, set the payment preference to 'preferredPm' or to 'EmptyPayment' if the variable is null
                !userMadeNonPreferredPMSelection -> selectPaymentMethod(preferredPm ?: PaymentMethod2.EmptyPayment)
            }

            // This cannot be null here: either the when branch just selected a method, or an
            // existing selection that is still in the list was kept.
            val selectedPm = _selectedMethod.value!!
            // sortedBy is stable, so only preferredPm moves to the front and the other items keep
            // their order.
            PaymentMethodState.Data(pms = paymentMethodsList.sortedBy { pm -> if(pm == preferredPm) 0 else 1  }, selected = selectedPm)
        }

        // Any failure, including the enabled-types fetch, emits Empty and ends this flow. A new
        // one starts only when visibility toggles.
        return flow.catch<PaymentMethodState?> {emit(PaymentMethodState.Empty)}.flowOn(Dispatchers.IO)
    }



    fun getMenuState() = menu

    fun getSelectedMethod() : PaymentMethod2? = _selectedMethod.value

    fun getSelectedMethodState() : StateFlow<PaymentMethod2?> = _selectedMethod

    /**Opens the add payment method screen.*/
    fun showAddPaymentMethod(openedViaUnauthorizedAccessError : Boolean = false, entryPoint : String? = null) = addPaymentMethodActivityNavigator.showAddPaymentMethodsActivity(entryPoint, openedViaUnauthorizedAccessError = openedViaUnauthorizedAccessError)

    fun openManagePaymentMethods(entryPoint: String = "Payment Methods Menu") = selveTiaNavigator.showManagePaymentMethods(entryPoint)

    suspend fun addBancontactMethod(
        fragmentActivity: AppCompatActivity,
        firstName: String,
        lastName: String,
        callback: PaymentHelper.PaymentListener
    ): Unit {
        val response = paymentGateway.addPaymentMethodBancontact("bancontact")
        // Only "failed" aborts; every other status goes on to confirm, and a null clientSecret
        // throws.
        when (response.status) {
            "failed" -> throw PaymentErrors.Failed(response.errorDescription)
            else -> {
                val pmCreateParams = PaymentMethodCreateParams.createBancontact(
                    billingDetails = PaymentMethod.BillingDetails(
                        email = lastName,
                        name = firstName
                    ),
                    metadata = mapOf("userId" to userGateway.getCurrentUid()!!)
                )
                val mandate = MandateDataParams(MandateDataParams.Type.Online.DEFAULT)
                PaymentHelper.confirmPaymentWithMandate(activity = fragmentActivity, paymentMethodCreateParams = pmCreateParams, paymentIntentClientSecret = response.clientSecret!!, mandateDataParams = mandate, paymentListener = callback)
            }
        }
    }

    suspend fun addBancontactMethodAtLocation(
        amount: Int,
        firstName: String,
        lastName: String,
        origin: String?,
        fragmentActivity: AppCompatActivity,
        callback: PaymentHelper.PaymentListener
    ): Unit {
        // first() takes one current position and suspends until the store has one.
        val position = store.observePosition().first()
        val response = paymentGateway.addPaymentMethodAtLocation(
            amount, "bancontact", position = position, source = origin
        )
        when (response.status) {
            "failed" -> throw PaymentErrors.Failed(response.errorDescription)
            else -> {
                val pmCreateParams = PaymentMethodCreateParams.createBancontact(
                    billingDetails = PaymentMethod.BillingDetails(
                        email = lastName,
                        name = firstName
                    ),
                    metadata = mapOf("userId" to userGateway.getCurrentUid()!!)
                )
                val mandate = MandateDataParams(MandateDataParams.Type.Online.DEFAULT)
                PaymentHelper.confirmPaymentWithMandate(activity = fragmentActivity, paymentMethodCreateParams = pmCreateParams, paymentIntentClientSecret = response.clientSecret!!, mandateDataParams = mandate, paymentListener = callback)
            }
        }
    }
    /** Loads the list again after a failed load. */
    fun retry() {
        _menuVisible.update { !it }
    }

    fun dismissMenu() {
        // The list always holds EmptyPayment, so its size never matches the 0 read from
        // Unavailable. The next rebuild therefore resets any selection to the preferred method,
        // and toggling visibility restarts that rebuild.
        _menu.value = PaymentMethodState.Unavailable
        _menuVisible.update { !it }
    }
    fun selectPaymentMethod(pm : PaymentMethod2) {
        _selectedMethod.update {pm}
    }
    /**handleMenuSelection sends the payment method that the user has selected to the backend and tracks the selection*/
    suspend fun handleMenuSelection(pm : PaymentMethod2, defaultMethod : Boolean = false){
         // Failures, including a null uid, are swallowed and tracking is skipped; the caller
         // cannot tell success from failure.
         runCatching {
               when {
                   defaultMethod -> {
                       coreApi.getSelectedPaymentMethod()
                       // This leaves only the runCatching block, so tracking is skipped but the
                       // delay still runs.
                       return@runCatching
                   }
                   pm is PaymentMethod2.CardItem -> {
                       when(pm.card.isDefault) {
                           // This non-local return leaves handleMenuSelection itself, which skips
                           // both tracking and the 1500 ms delay for an already-default card.
                           true -> return
                           false -> coreApi.updateSelectedPaymentMethod(PaymentMethodBody (stripe_payment_method_id = pm.card.id!!))
                       }
                   }
                   pm is PaymentMethod2.BancontactItem -> coreApi.updatePreferredPaymentMethodType(userId = userGateway.getCurrentUid()!!, preferredPmTypeBody = PreferredPmTypeBody(pm.key))
                   pm is PaymentMethod2.GooglePayItem -> coreApi.updatePreferredPaymentMethodType(userId = userGateway.getCurrentUid()!!, preferredPmTypeBody = PreferredPmTypeBody(pm.id!!))
               }

               // EmptyPayment matches no branch above but is still tracked, using its id or, if
               // that is null, its key.
               val pmId = pm.id ?: pm.key
               SessionTracker.track(AnalyticsEvent.PaymentMethodAdded("Payment Methods Menu", pmId))
           }
            delay(1500)
    }

}
