package errors

import app.error.ApiError

/** The errors the payment, unlock and lock flows raise; the message is the code or the text to show. */
sealed class PaymentErrors(message: String? = null) : Exception(message) {
    /** The card was refused; errorState is the backend's full description when it gave one. */
    class CardError(val errorMessage: String?, val errorState: ApiError? = null) : PaymentErrors(errorMessage)
    class Declined(val userMessage: String?) : PaymentErrors(userMessage)
    class Failed(description: String?) : PaymentErrors(description)
    class PaymentFailure(description: String?) : PaymentErrors(description)
    class PaymentException(description: String?) : PaymentErrors(description)
    class ServerError(description: String?, val errorBody: ApiError?) : PaymentErrors(description)
    class Unexpected(status: String?) : PaymentErrors(status)
    class Unknown : PaymentErrors()
    class AddBankAccountFailed(description: String?) : PaymentErrors(description)
    class LockError(code: String) : PaymentErrors(code)
    class LockException(code: String) : PaymentErrors(code)
    class CodedError(code: String) : PaymentErrors(code)
    class BleLockFailure(code: String? = null) : PaymentErrors(code)
}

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
