package co.lorletix.mercury.ui.pelvovo

/**
 * Holds exactly one of four deposit stages; each stage is a singleton without data.
 */
sealed class DepositState {
    /** Has no deposit */
    data object None : DepositState()
    /** Has not paid deposit */
    data object Needed : DepositState()
    /** Has paid deposit */
    data object Paid : DepositState()
    /** Requested deposit refund */
    data object RefundRequested : DepositState()
}
