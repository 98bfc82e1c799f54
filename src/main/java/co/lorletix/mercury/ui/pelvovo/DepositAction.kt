package co.lorletix.mercury.ui.pelvovo

/**
 * Closed set: a when over it needs no else branch.
 */
sealed class DepositAction {
    data object None : DepositAction()
    data object Refund : DepositAction()
    data object Pay : DepositAction()
    data object CancelRefund : DepositAction()
}
