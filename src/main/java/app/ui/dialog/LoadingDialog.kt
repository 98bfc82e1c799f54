/*
 * Shows a title-less dialog that the user cannot cancel, with a message from a string resource
 * that callers can replace while it is open.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.annotation.StringRes
import app.binding.LoadingDialogBinding
import co.lorletix.mercury.R
import app.extensions.show as showView

class LoadingDialog(
    context: Context,
    @StringRes messageRes: Int,
) : Dialog(
    context,
    R.style.DialogTheme_LoadingDialog,
) {
    private val binding: LoadingDialogBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        binding = LoadingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setMessage(messageRes)
    }

    /**
     * Sets the new text and calls the show extension on the message view; apply returns the dialog
     * itself, so calls can be chained.
     */
    fun setMessage(
        @StringRes messageRes: Int,
    ) = apply {
        binding
            .messageText
            .let {
                it.setText(messageRes)
                it.showView()
            }
    }
}
