/*
 * Keeps one shared Stripe client and turns its activity-based and callback-based calls into
 * simpler ones for the app. initFromStore builds the client from stored settings, and the confirm
 * and create methods dereference it with !!, so initialisation must happen first. Each confirm
 * call stores one pending listener and starts Stripe's flow from an activity. The activity must
 * then pass its result to handleActivityResult, which routes it through setupCallback or
 * paymentCallback; these notify the listener and then clear it. Only one payment listener and one
 * setup listener are held at a time, so a new confirm call replaces any pending one.
 */
package payment

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.error2.PaymentFailure
import app.extensions.withIoContext
import app.session.PaymentStore
import app.utils.offerSafely
import co.lorletix.mercury.R
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentAuthConfig
import com.stripe.android.PaymentAuthConfig.Stripe3ds2Config
import com.stripe.android.PaymentAuthConfig.Stripe3ds2UiCustomization
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.MandateDataParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn

object PaymentHelper{
    /**
     * Stays null until initStripe runs, and is replaced each time the combined store flows emit.
     */
    private var stripe:Stripe? = null



    interface SetupListener{
        fun onSetupSucceeded(paymentMethodId: String)
        fun onPaymentMethodRejected(e: Throwable ?= null)
    }

    private var setupListener: SetupListener? = null

    /**
     * Any status other than Succeeded is reported as a rejection with no exception, and a success
     * asserts that paymentMethodId is non-null. The listener is cleared after each result, so a
     * later result with no new confirm call notifies nobody.
     */
    private val setupCallback =object : ApiResultCallback<SetupIntentResult> {
        override fun onSuccess(result: SetupIntentResult) {
            if (result.intent.status == StripeIntent.Status.Succeeded) {
                setupListener?.onSetupSucceeded(result.intent.paymentMethodId!!)
            }else{
                setupListener?.onPaymentMethodRejected()
            }
            setupListener = null
        }
        override fun onError(e: Exception) {
            setupListener?.onPaymentMethodRejected(e)
            setupListener = null
        }
    }


    interface PaymentListener{
        fun onPaymentSucceeded()
        fun onPaymentFailed(e: Throwable)
    }

    private var paymentListener: PaymentListener? = null

    private val paymentCallback = object : ApiResultCallback<PaymentIntentResult> {
        override fun onSuccess(result: PaymentIntentResult) {
            // RequiresCapture also counts as success: the payment is authorised, but capture
            // happens separately.
            if (result.intent.status == StripeIntent.Status.Succeeded ||
                result.intent.status == StripeIntent.Status.RequiresCapture
            ) {
                paymentListener?.onPaymentSucceeded()
            }
            else {
                // failureMessage can be null; it is wrapped in PaymentFailure unchanged.
                paymentListener?.onPaymentFailed(PaymentFailure(result.failureMessage))
            }
            paymentListener = null
        }

        override fun onError(e: Exception) {
            paymentListener?.onPaymentFailed(e)
            paymentListener = null
        }
    }

    // Any key name other than the French one falls back to the UK publishable key
    private fun getPublishableKey2(context: Context,stripePublicKey: String?):String{
        // A null key name also reaches the else branch, so it yields the UK key too.
        val publicKeyRes = when(stripePublicKey){
            "stripe_public_key_fr" -> R.string.com_stripe_publishable_key_fr
            else ->R.string.com_stripe_publishable_key_uk
        }
        return context.getString(publicKeyRes)
    }


    /**
     * Both global configurations are initialised before the Stripe instance is built, because the
     * constructor reads the publishable key back from PaymentConfiguration.
     */
    private fun initStripe(context: Context, publicKey:String, accountId: String){
        val uiCustomization =
            Stripe3ds2UiCustomization.Builder()
                .build()
        val paymentAuthConfig =
            PaymentAuthConfig.Builder()
                .set3ds2Config(
                    Stripe3ds2Config
                        .Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization)
                        .build()
                )
                .build()

        PaymentAuthConfig.init(paymentAuthConfig)
        PaymentConfiguration.init(context, publicKey, accountId)
        stripe = Stripe(context, PaymentConfiguration.getInstance(context).publishableKey, accountId, false)
    }
    fun confirmPaymentWithMandate(
        activity:AppCompatActivity,
        paymentMethodCreateParams: PaymentMethodCreateParams,
        paymentIntentClientSecret: String,
        mandateDataParams: MandateDataParams?,
        paymentListener: PaymentListener
    ) {
        // The listener is stored before confirming so that paymentCallback can find it when
        // handleActivityResult delivers the outcome.
        this.paymentListener = paymentListener
        val confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
            paymentMethodCreateParams = paymentMethodCreateParams,
            clientSecret = paymentIntentClientSecret,
            mandateData = mandateDataParams
        )
        stripe!!.confirmPayment(
            activity,
            confirmPaymentIntentParams
        )
    }
    fun confirmPaymentIntent(activity: AppCompatActivity, paymentMethodId: String, paymentIntentClientSecret: String, paymentListener: PaymentListener) {
        this.paymentListener = paymentListener
        val confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(
            paymentMethodId,
            paymentIntentClientSecret
        )
        stripe!!.confirmPayment(
            activity,
            confirmPaymentIntentParams
        )
    }
    /**
     * The setup listener is stored before launching, so setupCallback can notify it when the
     * result comes back through handleActivityResult.
     */
    fun confirmSetupIntent(activity: AppCompatActivity, paymentMethodId: String, setupIntentClientSecret: String, setupListener: SetupListener){
        this.setupListener = setupListener
        stripe!!.confirmSetupIntent(activity, ConfirmSetupIntentParams.create(paymentMethodId, setupIntentClientSecret))
    }

    /**
     * Wraps the callback in a callbackFlow. On success the method is offered and the channel is
     * closed; on error the producer is cancelled with e as cause, so the call ends with an
     * exception instead of a value. awaitClose keeps the producer open until one of these happens,
     * and first() returns the offered method.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun createPaymentMethod(params: PaymentMethodCreateParams):PaymentMethod = withIoContext {
        callbackFlow {
            stripe!!.createPaymentMethod(
                paymentMethodCreateParams = params,
                callback = object : ApiResultCallback<PaymentMethod> {
                    override fun onSuccess(result: PaymentMethod) {
                        offerSafely(result)
                        close()
                    }

                    override fun onError(e: Exception) {
                        cancel(e.localizedMessage ?: "", e)
                    }
                }
            )
            awaitClose()
        }.first()
    }

    /**
     * The merchant country comes from the first configured locale; for example, en-GB gives "GB".
     * The environment is always Production.
     */
    fun createGooglePayConfig(context: Context):GooglePayLauncher.Config = GooglePayLauncher.Config(
        environment = GooglePayEnvironment.Production,
        merchantCountryCode = context.resources.configuration.locales.get(0).country,
        merchantName = context.getString(R.string.receipt_pony_corp)
    )

    /**
     * combine waits until both flows have a value, then runs again whenever either one changes,
     * rebuilding the Stripe client each time. Null account ids are filtered out, but a null key
     * name is allowed through and maps to the UK key. The value named regionCode is passed to
     * initStripe as the account id.
     */
    fun initFromStore(context: Context,scope:CoroutineScope,paymentStore: PaymentStore){
        scope.launch {
            paymentStore.stripePublicKeyFlow
                .combine(paymentStore.stripeAccountIdFlow.filterNotNull()){ publicKey, regionCode ->
                    initStripe(context, getPublishableKey2(context,publicKey), regionCode)
                }
                .launchIn(this)
        }
    }

    /**
     * Setup results are checked before payment results. The method returns true only when one of
     * Stripe's handlers accepts the requestCode, and it returns false while stripe is still null.
     */
    fun handleActivityResult(requestCode: Int, data: Intent?):Boolean{
        if(stripe?.onSetupResult(
                requestCode,
                data,
                setupCallback)== true
        )
            return true
        if(stripe?.onPaymentResult(
                requestCode,
                data,
                paymentCallback) == true
        ){
            return true
        }
        return false
    }
}
