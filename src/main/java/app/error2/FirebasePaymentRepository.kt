/*
 * Implements PaymentGateway from two sources: live Firebase Realtime Database reads under
 * /stripe_customers/<uid>/ and backend requests through ApiService. Each observe method starts
 * from userGateway.observeUid() and uses flatMapLatest, so a new uid cancels the old listener and
 * opens one on the new user's path, while a null uid gives a fixed null or empty result. Suspend
 * calls run in withIoContext, and the payment calls wrap ApiService in runCatching so that errors
 * come back as a "failed" PaymentResponse instead of being thrown. Private parser objects turn
 * each DataSnapshot into a typed value, giving null when conversion throws DatabaseException.
 */
package app.error2

import app.account.UserGateway
import app.core2.ApiService
import errors.ErrorMapper
import app.extensions.getDatabaseReference
import app.extensions.withIoContext
import app.firebase.mappedValueFlow
import app.session.PaymentStore
import app.api.model.DepositBody
import app.api.model.PaymentMethodBody
import app.api.model.PaymentResponse
import app.api.model.TopUpBody
import co.lorletix.mercury.data.payment.model.PaymentMethod
import co.lorletix.mercury.entities.Position
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Holds no mutable state of its own; every value comes from the four injected dependencies.
 */
internal class FirebasePaymentRepository(
    private val firebaseDatabase: FirebaseDatabase,
    private val userGateway: UserGateway,
    private val coreApi: ApiService,
    private val store: PaymentStore
) : PaymentGateway {

    /**
     * Not wrapped in runCatching, so any error from the backend call reaches the caller.
     */
    override suspend fun refresh() = withIoContext {
        coreApi.requestDepositRefund()
    }

    /**
     * Emits the user's customer_id string; every uid emission, even a repeated one, restarts the
     * listener because there is no distinctUntilChanged here.
     */
    override fun observeCustomerId(): Flow<String?> {
        return userGateway.observeUid()
            .flatMapLatest { uid ->
                if (uid == null) {
                    flowOf(null)
                } else {
                    firebaseDatabase.getDatabaseReference("/stripe_customers/$uid/customer_id")
                        .mappedValueFlow(CustomerIdParser)
                }
            }
    }

    /**
     * Sends a "card" deposit carrying only the payment method id; the other arguments do not enter
     * the request body.
     */
    override suspend fun attachPaymentMethod(
        customerId: String,
        stripeAccountId: String,
        paymentMethodId: String,
    ): PaymentResponse {
        return withIoContext {
            runCatching {
                coreApi.payDeposit(DepositBody("card", paymentMethodId))
            }
                .getOrElse {
                    // ErrorMapper.map may give null, and then errorDescription is null too.
                    val error = ErrorMapper.map(it)
                    PaymentResponse(status = "failed", errorDescription = error?.message)
                }
        }
    }

    /**
     * Produces a "card" top-up for the given amount and position, with failures folded into a
     * "failed" response in the same way as attachPaymentMethod.
     */
    override suspend fun updatePaymentMethod(
        amount: Int,
        customerId: String,
        stripeAccountId: String,
        paymentMethodId: String,
        position: Position,
        currency: String,
    ): PaymentResponse {
        return withIoContext {
            runCatching {
                // Named, since TopUpBody's constructor order differs from this method's parameters;
                // the customer and Stripe account are the signed-in user's, known to the backend.
                coreApi.payTopUp(TopUpBody(pmType = "card", pmId = paymentMethodId, amount = amount, position = position))
            }
                .getOrElse {
                    val error = ErrorMapper.map(it)
                    PaymentResponse(status = "failed", errorDescription = error?.message)
                }
        }
    }

    /**
     * Like refresh, this propagates backend errors instead of mapping them.
     */
    override suspend fun reset() = withIoContext {
        coreApi.cancelDepositRefundRequest()
    }

    /**
     * first() suspends until regionConfigFlow emits once. A null config or null payment_methods
     * both give an empty map.
     */
    override suspend fun fetchRegionPaymentMethods(): Map<String, Boolean> {
        return withIoContext {
            store.regionConfigFlow.first()?.payment_methods.orEmpty()
        }
    }

    /**
     * Returns whatever createSetupIntent returns, with no error mapping.
     */
    override suspend fun fetchCustomerSession() = withIoContext {
        coreApi.createSetupIntent()
    }

    /**
     * distinctUntilChanged stops repeated equal uids from reopening the listener: uid emissions
     * "a", "a", "b" open only two listeners.
     */
    override fun observePreferredPaymentType(): Flow<String?> {
        return userGateway.observeUid()
            .distinctUntilChanged()
            .flatMapLatest { uid ->
                if (uid == null) {
                    flowOf(null)
                } else {
                    firebaseDatabase.getDatabaseReference("/stripe_customers/$uid/preferred_payment_method_type")
                        .mappedValueFlow(StringValueParser)
                }
            }
            // "apple_pay" is reported as no preferred type
            .map { type -> type.takeIf { it != "apple_pay" } }
    }

    /**
     * Reads the id stored at selected_payment_method; observeCustomerPaymentMethod uses it to find
     * the full method.
     */
    override fun observeSelectedPaymentMethod(): Flow<String?> {
        return userGateway.observeUid()
            .flatMapLatest { uid ->
                if (uid == null) {
                    flowOf(null)
                } else {
                    firebaseDatabase.getDatabaseReference("/stripe_customers/$uid/selected_payment_method")
                        .mappedValueFlow(SelectedMethodStringParser)
                }
            }
    }

    /**
     * A stored value that is not a string converts to null through StripeAccountIdParser.
     */
    override fun observeStripeAccountId(): Flow<String?> {
        return userGateway.observeUid()
            .flatMapLatest { uid ->
                if (uid == null) {
                    flowOf(null)
                } else {
                    firebaseDatabase.getDatabaseReference("/stripe_customers/$uid/stripe_account_id")
                        .mappedValueFlow(StripeAccountIdParser)
                }
            }
    }

    override fun observeCustomerPaymentMethod(): Flow<PaymentMethod?> {
        // The reference is rebuilt whenever the uid or the selected id changes. With no selected
        // id, or no signed-in user, it yields null and opens no listener.
        return combine(
            userGateway.observeUid(),
            observeSelectedPaymentMethod()
        ) { uid, methodId ->
            methodId?.takeIf { uid != null }?.let {
                // The path points at one child of the node that observePublicPaymentMethods reads
                // as a whole.
                firebaseDatabase.getDatabaseReference("/stripe_customers/$uid/public_payment_methods/$methodId")
            }
        }.flatMapLatest { reference ->
            reference?.mappedValueFlow(SelectedPaymentMethodParser) ?: flowOf(null)
        }
    }

    /**
     * Passes the id to the backend only; the Firebase selection is observed separately through
     * observeSelectedPaymentMethod.
     */
    override suspend fun selectPaymentMethod(paymentMethodId: String) = withIoContext {
        coreApi.addPaymentMethod(PaymentMethodBody(paymentMethodId))
    }

    /**
     * Unlike the other observers, a signed-out state emits an empty map rather than null.
     */
    override fun observePublicPaymentMethods(): Flow<Map<String, PaymentMethod>?> {
        return userGateway.observeUid()
            .flatMapLatest { uid ->
                if (uid == null) {
                    flowOf(emptyMap())
                } else {
                    firebaseDatabase.getDatabaseReference("/stripe_customers/$uid/public_payment_methods")
                        .mappedValueFlow(PaymentMethodMapper)
                }
            }
    }

    /**
     * Builds a map keyed by child key and skips children that fail conversion. With children k1
     * (valid) and k2 (bad shape), the result is {k1 to method}, so one malformed entry does not
     * drop the whole map.
     */
    private object PaymentMethodMapper : (DataSnapshot) -> Map<String, PaymentMethod> {

        override operator fun invoke(dataSnapshot: DataSnapshot): Map<String, PaymentMethod> {
            return buildMap {
                for (paymentSnapshot in dataSnapshot.children) {
                    val payment = PaymentMethodParser(paymentSnapshot) ?: continue
                    // Child snapshots of a database node carry their own key, which becomes the
                    // map key.
                    this[paymentSnapshot.key!!] = payment
                }
            }
        }

        private object PaymentMethodParser : (DataSnapshot) -> PaymentMethod? {

            /**
             * getValue maps the snapshot's fields onto PaymentMethod. A missing node gives null,
             * and a mismatched shape throws DatabaseException, which is also turned into null.
             */
            override operator fun invoke(dataSnapshot: DataSnapshot): PaymentMethod? {
                return try {
                    dataSnapshot.getValue(PaymentMethod::class.java)
                } catch (e: DatabaseException) {
                    null
                }
            }
        }
    }

    /**
     * getValue(String) gives null for a missing node and throws DatabaseException for a non-string
     * value such as a number; both cases end as null.
     */
    private object CustomerIdParser : (DataSnapshot) -> String? {
        override operator fun invoke(dataSnapshot: DataSnapshot): String? {
            return try {
                dataSnapshot.getValue(String::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }
    }

    /**
     * Converts in the same way as CustomerIdParser: missing or non-string values become null.
     */
    private object StripeAccountIdParser : (DataSnapshot) -> String? {
        override operator fun invoke(dataSnapshot: DataSnapshot): String? {
            return try {
                dataSnapshot.getValue(String::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }
    }

    /**
     * Reads one payment method node; a missing node or a shape that does not match gives null.
     */
    private object SelectedPaymentMethodParser : (DataSnapshot) -> PaymentMethod? {

        override operator fun invoke(dataSnapshot: DataSnapshot): PaymentMethod? {
            return try {
                dataSnapshot.getValue(PaymentMethod::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }
    }

    /**
     * Turns the selected id node into a string, giving null when the node is missing or not a
     * string.
     */
    private object SelectedMethodStringParser : (DataSnapshot) -> String? {
        override operator fun invoke(dataSnapshot: DataSnapshot): String? {
            return try {
                dataSnapshot.getValue(String::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }
    }

    /**
     * Only observePreferredPaymentType uses this parser.
     */
    private object StringValueParser : (DataSnapshot) -> String? {
        override operator fun invoke(dataSnapshot: DataSnapshot): String? {
            return try {
                dataSnapshot.getValue(String::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }
    }

    /**
     * The deposit body carries only the type and no payment method id.
     */
    override suspend fun addPaymentMethodBancontact(type: String): PaymentResponse = withIoContext {
        runCatching { coreApi.payDeposit(DepositBody(type)) }
            .getOrElse { PaymentResponse(status = "failed", errorDescription = ErrorMapper.map(it)?.message) }
    }

    /**
     * pmId is always null here; the amount, position and optional source are passed through
     * unchanged.
     */
    override suspend fun addPaymentMethodAtLocation(amount: Int, type: String, position: Position, source: String?): PaymentResponse =
        withIoContext {
            runCatching { coreApi.payTopUp(TopUpBody(pmType = type, pmId = null, amount = amount, position = position, source = source)) }
                .getOrElse { PaymentResponse(status = "failed", errorDescription = ErrorMapper.map(it)?.message) }
        }

    /**
     * Makes a deposit with the type and optional id; failures become a "failed" response.
     */
    override suspend fun createPayment(type: String, id: String?, currency: String?): PaymentResponse =
        withIoContext {
            runCatching { coreApi.payDeposit(DepositBody(type, id)) }
                .getOrElse { PaymentResponse(status = "failed", errorDescription = ErrorMapper.map(it)?.message) }
        }

    /**
     * paymentMethodId takes precedence over token. With id null and token "t", pmId is "t"; with
     * both null, pmId is null.
     */
    override suspend fun createPayment(amount: Int, type: String, paymentMethodId: String?, token: String?, position: Position, source: String?): PaymentResponse =
        withIoContext {
            runCatching { coreApi.payTopUp(TopUpBody(pmType = type, pmId = paymentMethodId ?: token, amount = amount, position = position, source = source)) }
                .getOrElse { PaymentResponse(status = "failed", errorDescription = ErrorMapper.map(it)?.message) }
        }
}
