/*
 * Closed set of four singleton deposit choices, so a when over them can be exhaustive.
 */
package co.lorletix.mercury.ui.pelvovo

sealed class DepositAction {
    data object NoneOption : DepositAction()
    data object RefundOption : DepositAction()
    data object PayOption : DepositAction()
    data object CancelRefund : DepositAction()
}
