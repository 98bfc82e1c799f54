/*
 * Immutable snapshot of the auth screen: step, loading flag and error.
 */
package auth2

data class AuthViewState(
    val step: AuthStep = AuthStep.ENTER_PHONE,
    val loading: Boolean = false,
    val error: VerificationError? = null
)
