package errors

/**
 * Failures of the payment and lock steps of a ride (unlock, pause, end), each with the message or
 * code its caller passes.
 */
sealed class PaymentErrors(message: String? = null) : Exception(message) {
    /** No reason given. */
    class Unknown : PaymentErrors()

    /** The backend refused the payment; [message] is its description. */
    class PaymentException(message: String?) : PaymentErrors(message)

    /** The backend answered with a status the app does not know. */
    class Unexpected(val status: String?) : PaymentErrors(status)

    /** The Bluetooth lock failed during an unlock; [code] is the reason reported to the backend. */
    class LockError(val code: String) : PaymentErrors(code)

    /** The Bluetooth lock failed while locking at the end of a ride. */
    class LockException(val code: String) : PaymentErrors(code)

    /** The lock did not close over Bluetooth. */
    class BleLockFailure(val code: String? = null) : PaymentErrors(code)
}
