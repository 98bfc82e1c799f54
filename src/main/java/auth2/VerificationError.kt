/*
 * Closed set of singleton verification failures, so a `when` over them needs no else branch.
 */
package auth2

sealed class VerificationError {
    data object QuotaExceeded : VerificationError()
    data object Unknown : VerificationError()
    data object InvalidPhoneNumber : VerificationError()
}
