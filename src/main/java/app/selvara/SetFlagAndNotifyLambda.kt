/*
 * Stores the requested open state in the menu state first, then forwards the same value to the
 * toggle callback.
 */
package app.selvara

import androidx.compose.runtime.MutableState

private class SetFlagAndNotifyLambda(
    private val `$onToggleMenu`: (Boolean) -> Unit,
    private val `$isInfoMenuOpen$delegate`: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(shouldOpen: Boolean) {
        `$isInfoMenuOpen$delegate`.value = shouldOpen
        `$onToggleMenu`(shouldOpen)
    }
}
