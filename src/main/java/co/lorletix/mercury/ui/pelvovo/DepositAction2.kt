/*
 * A sealed action type with exactly two singleton cases, GoToScan and GoBack.
 */
package co.lorletix.mercury.ui.pelvovo

sealed class DepositAction2 {
    data object GoToScan : DepositAction2()
    data object GoBack : DepositAction2()
}
