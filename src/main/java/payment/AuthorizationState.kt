package payment

/** Whether the signed-in user may start a ride, as the vehicle card's unlock flow reads it. */
sealed class AuthorizationState {
    data object NoPaymentMethod : AuthorizationState()
    data object Blocked : AuthorizationState()
    data object DepositRequired : AuthorizationState()
    data object DepositPending : AuthorizationState()
    data class Failed(val reason: String?) : AuthorizationState()
    data object Authorized : AuthorizationState()
}
