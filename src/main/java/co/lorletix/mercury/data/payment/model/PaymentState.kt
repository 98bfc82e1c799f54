/*
 * Maps a payment server response onto one of three outcomes: success, failure with its cause, or
 * an authentication step that carries the client secret. Callers branch on the sealed subtype, so
 * a `when` over PaymentState needs no else branch.
 */
package co.lorletix.mercury.data.payment.model

import app.api.model.PaymentResponse
import errors.PaymentErrors

sealed class PaymentState {
    object Success : PaymentState()
    data class Failed(val cause: Throwable) : PaymentState()
    /**
     * clientSecret is non-null because of() asserts it with !!, so an authentication_required
     * response without a secret throws NullPointerException rather than becoming Failed.
     */
    data class AuthNeeded(val paymentMethod: String?, val clientSecret: String) : PaymentState()

    /**
     * Status matching is exact and case-sensitive; for example, "Succeeded" falls through to
     * Failed.
     */
    companion object {
        // Any status other than success or a required authentication counts as a failure
        fun of(paymentResponse: PaymentResponse) = when (paymentResponse.status) {
            "succeeded" -> Success
            "authentication_required" -> AuthNeeded(paymentResponse.paymentMethod, paymentResponse.clientSecret!!)
            else -> Failed(PaymentErrors.ServerError(paymentResponse.errorDescription, paymentResponse.errorBody))
        }
    }
}
