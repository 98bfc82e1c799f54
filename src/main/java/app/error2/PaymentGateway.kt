package app.error2

import app.api.model.PaymentResponse
import app.api.model.SetupIntent
import co.lorletix.mercury.data.payment.model.PaymentMethod
import co.lorletix.mercury.entities.Position
import kotlinx.coroutines.flow.Flow

/** The user's payment account: Stripe customer, payment methods, deposit and top-ups. */
interface PaymentGateway {
    suspend fun refresh()
    fun observeCustomerId(): Flow<String?>
    suspend fun attachPaymentMethod(customerId: String, stripeAccountId: String, paymentMethodId: String): PaymentResponse
    suspend fun updatePaymentMethod(
        amount: Int,
        customerId: String,
        stripeAccountId: String,
        paymentMethodId: String,
        position: Position,
        currency: String,
    ): PaymentResponse
    suspend fun reset()
    suspend fun fetchRegionPaymentMethods(): Map<String, Boolean>
    suspend fun fetchCustomerSession(): SetupIntent
    fun observePreferredPaymentType(): Flow<String?>
    fun observeSelectedPaymentMethod(): Flow<String?>
    fun observeStripeAccountId(): Flow<String?>
    fun observeCustomerPaymentMethod(): Flow<PaymentMethod?>
    suspend fun selectPaymentMethod(paymentMethodId: String)
    fun observePublicPaymentMethods(): Flow<Map<String, PaymentMethod>?>
    /** Starts paying the deposit with a redirect method of [type]; the answer holds its client secret. */
    suspend fun addPaymentMethodBancontact(type: String): PaymentResponse
    /** Starts a top-up of [amount] (minor units) with a redirect method of [type] from [position]; [source] names where it started. */
    suspend fun addPaymentMethodAtLocation(amount: Int, type: String, position: Position, source: String?): PaymentResponse
    /** Pays the region's deposit with the saved method [id] of [type] (or a wallet of [type]). */
    suspend fun createPayment(type: String, id: String? = null, currency: String? = null): PaymentResponse
    /** Tops the wallet up by [amount] (minor units) with the saved method [paymentMethodId] or a wallet's [token]; [source] names where the top-up started. */
    suspend fun createPayment(amount: Int, type: String, paymentMethodId: String? = null, token: String? = null, position: Position, source: String? = null): PaymentResponse
}
