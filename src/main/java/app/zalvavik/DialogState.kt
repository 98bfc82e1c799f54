/*
 * Dialog outcomes: a Context callback that shows one, or a failure code with optional message.
 */
package app.zalvavik

import android.content.Context

sealed class DialogState {

    data class ShowDialog(val show: (Context) -> Unit) : DialogState()

    data class FailureState(
        val code: Int,
        val message: String?
    ) : DialogState()
}
