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
    class Unexpected(val status: String?) : PaymentErrors(status)
    class Unknown : PaymentErrors()
    class AddBankAccountFailed(description: String?) : PaymentErrors(description)
    class LockError(val code: String) : PaymentErrors(code)
    class LockException(val code: String) : PaymentErrors(code)
    class CodedError(code: String) : PaymentErrors(code)
    class BleLockFailure(val code: String? = null) : PaymentErrors(code)
}

