package app.error2

/** A payment that Stripe did not complete; CardError when the card itself was refused. */
open class PaymentFailure(message: String?) : Exception(message) {
    class CardError(val userMessage: String?) : PaymentFailure(userMessage)
}
