/*
 * Models an unlock attempt as loading, unlocked with a BLE flag, or an error whose tryAnotherPm
 * flag defaults to false.
 */
package co.lorletix.mercury.ui.unlock

sealed class UnlockState {
    data object Loading : UnlockState()
    data class Unlocked(val bleUnlock: Boolean) : UnlockState()
    data class Error(
        val error: Throwable,
        val tryAnotherPm: Boolean = false
    ) : UnlockState()
}
