/*
 * Action that passes false to setSecondStepShown on the wrapped boolean state when invoked.
 */
package app.summary

import androidx.compose.runtime.MutableState

private class CloseDialogAction(private val dialogShown: MutableState<Boolean>) : () -> Unit {

    override fun invoke() = dialogShown.setSecondStepShown(false)
}
