package app.error2

/**
 * A payment that Stripe did not complete; the message is Stripe's failure message, if any.
 */
class PaymentFailure(message: String? = null) : Exception(message)
