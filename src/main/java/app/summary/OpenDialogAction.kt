/*
 * Action that passes true to setSecondStepShown on the wrapped boolean state.
 */
package app.summary

import androidx.compose.runtime.MutableState

private class OpenDialogAction(
    private val dialogShown: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() = dialogShown.setSecondStepShown(true)
}
