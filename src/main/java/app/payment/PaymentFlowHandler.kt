/*
 * Starts a subscription payment for card, Bancontact or Google Pay, first requesting the
 * subscription from the membership API and then handing any confirmation step to Stripe. Each path
 * reads one position snapshot from the PaymentStore and the current uid from the UserGateway,
 * which must be present or the !! throws. The response decides what follows: success goes to the
 * listener, failure is thrown to the caller, and a needed authentication goes to PaymentHelper or
 * the Google Pay launcher with the response's client secret.
 */
package app.payment

import app.account.UserGateway
import coupon2.Discount
import app.payments.model.PaymentMethod2.CardItem
import app.payments.model.PaymentMethod2.GooglePayItem
import errors.PaymentErrors
import app.membership.api.MembershipApi
import app.session.PaymentStore
import co.lorletix.mercury.data.payment.model.PaymentState
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.MandateDataParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.first
import payment.PaymentHelper
import payment.PaymentHelper.PaymentListener

open class PaymentFlowHandler(
    private val store: PaymentStore,
    private val userGateway: UserGateway,
    private val plansGateway: MembershipApi,
) {

    suspend fun handlePaymentIntent(
        paymentIntentId: String,
        paymentMethodId: String?,
        cardItem: CardItem,
        activity: AppCompatActivity,
        listener: PaymentListener
    ) {
        // first() takes the current position and stops collecting, so the request uses a single
        // value rather than waiting for updates.
        val position = store.observePosition().first()
        // paymentIntentId is sent as the plan id, paymentMethodId as the coupon code, and the
        // card's type as the authorization id.
        val paymentResponse = plansGateway.requestSubscription(
            uid = userGateway.getCurrentUid()!!,
            planId = paymentIntentId,
            couponCode = paymentMethodId,
            authorizationId = cardItem.type(),
            position = position,
        )
        when (val paymentState = PaymentState.of(paymentResponse)) {
            is PaymentState.Success -> {
                listener.onPaymentSucceeded()
            }

            is PaymentState.Failed -> throw paymentState.cause

            is PaymentState.AuthNeeded -> {
                // The AuthNeeded state must carry a payment method here, or the !! throws before
                // confirmation starts.
                PaymentHelper
                    .confirmPaymentIntent(
                        activity,
                        paymentState.paymentMethod!!,
                        paymentState.clientSecret,
                        listener
                    )
            }
        }
    }

    suspend fun processBancontactPayment(
        paymentIntentId: String,
        paymentMethodId: String?,
        holderName: String,
        email: String,
        activity: AppCompatActivity,
        listener: PaymentListener
    ) {
        val position = store.observePosition().first()
        val paymentResponse = plansGateway.requestSubscription(
            uid = userGateway.getCurrentUid()!!,
            planId = paymentIntentId,
            couponCode = paymentMethodId,
            authorizationId = "bancontact",
            position = position
        )
        // Only a status of exactly "failed" stops here, since this path does not go through
        // PaymentState. Any other status goes on to confirmation, which then requires a non-null
        // client secret.
        if (paymentResponse.status == "failed") {
            throw PaymentErrors.PaymentFailure(paymentResponse.errorDescription)
        }
        val details = PaymentMethod.BillingDetails(
            email = email, name = holderName
        )
        val uid = userGateway.getCurrentUid()!!
        val params = PaymentMethodCreateParams.createBancontact(
            billingDetails = details, metadata = mapOf("userId" to uid)
        )
        // Bancontact confirmation is sent with an online mandate, and the created payment method
        // carries the uid as metadata.
        val mandate = MandateDataParams(MandateDataParams.Type.Online.DEFAULT)
        PaymentHelper.confirmPaymentWithMandate(
            activity,
            params,
            paymentResponse.clientSecret!!,
            mandate,
            listener
        )
    }

    suspend fun processGooglePayPayment(
        paymentIntentId: String,
        paymentMethodId: String?,
        googlePay: GooglePayItem,
        googlePayLauncher: GooglePayLauncher,
        listener: PaymentListener
    ) {
        val position = store.observePosition().first()
        val paymentResponse = plansGateway.requestSubscription(
            uid = userGateway.getCurrentUid()!!,
            planId = paymentIntentId,
            couponCode = paymentMethodId,
            authorizationId = googlePay.type(),
            position = position
        )
        // The same three-way outcome as the card path, except that authentication opens the Google
        // Pay sheet instead of PaymentHelper.
        when (val result = PaymentState.of(paymentResponse)) {
            is PaymentState.Success -> listener.onPaymentSucceeded()
            is PaymentState.AuthNeeded -> googlePayLauncher.presentForPaymentIntent(result.clientSecret)
            is PaymentState.Failed -> throw result.cause
        }
    }

    /**
     * Returns the coupon Discount that the membership API gives for paymentMethodId and the
     * current uid.
     */
    suspend fun fetchClientSecret(paymentIntentId: String, paymentMethodId: String): Discount {
        return plansGateway.fetchCoupon(
            userGateway.getCurrentUid()!!,
            paymentMethodId
        )
    }

}
