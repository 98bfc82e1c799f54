/*
 * Distinguishes a normal unlock from an Imprint unlock carrying an integer amount.
 */
package co.lorletix.mercury.ui.unlock

sealed class UnlockMode {
    data object Normal : UnlockMode()
    data class Imprint(val amount: Int) : UnlockMode()
}
