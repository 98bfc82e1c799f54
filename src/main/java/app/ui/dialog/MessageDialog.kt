/*
 * Shows a title-less message dialog that reuses the loading dialog style and has a close button
 * and an optional extra button. Its text comes either from a string resource or from title and
 * body strings. The extra button either just dismisses the dialog or runs a callback first. A
 * listener set through onDismiss fires on ordinary dismissal, but the callback path clears it
 * before dismissing.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import androidx.annotation.StringRes
import app.binding.AlertDialogBinding
import co.lorletix.mercury.R
import app.extensions.show

class MessageDialog(
    context: Context,
    @StringRes messageRes: Int,
) : Dialog(
    context,
    R.style.DialogTheme_LoadingDialog,
) {
    private val binding: AlertDialogBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = AlertDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener(::dismissOnClick)
        setMessage(messageRes)
    }

    private fun dismissOnClick(
        view: View,
    ) {
        dismiss()
    }

    /**
     * Runs the callback before dismissing. Clearing the listener means a callback given to
     * onDismiss does not also run when this button closes the dialog.
     */
    private fun invokeCallbackAndDismiss(
        callback: () -> Unit,
        view: View,
    ) {
        callback.invoke()
        // Clear the dismiss listener so it is not notified of this dismissal
        setOnDismissListener(null)
        dismiss()
    }

    /**
     * Ties the close button to cancelability: setCancelable(false) hides the button with GONE, so
     * the layout keeps no space for it.
     */
    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        binding
            .closeButton
            .visibility = if (flag) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setMessage(
        @StringRes messageRes: Int,
    ) {
        binding.messageText.setText(messageRes)
    }

    /** Title and body as the message, [ok] on the button that closes the dialog; returns this. */
    fun setMessage(title: String, body: String, ok: String): MessageDialog {
        // With title "Oops" and body "Try later", the text is Oops, a blank line, then Try later.
        // An empty title shows only the body.
        binding.messageText.text = if (title.isEmpty()) body else "$title\n\n$body"
        binding.extraButton.text = ok
        binding.extraButton.setOnClickListener(::dismissOnClick)
        binding.extraButton.show()
        return this
    }

    /** An error's title and message; returns this. */
    fun setError(title: String?, message: String?): MessageDialog =
        setMessage(title.orEmpty(), message ?: context.getString(R.string.generic_error_retry), context.getString(R.string.generic_ok))

    /** Runs [callback] when the dialog goes away; returns this. */
    fun onDismiss(callback: () -> Unit): MessageDialog {
        setOnDismissListener { callback() }
        return this
    }

    fun setExtraButtonText(
        @StringRes textRes: Int,
    ) {
        binding.extraButton.setText(textRes)
    }

    fun showExtraButton(
        @StringRes textRes: Int,
        callback: () -> Unit,
    ): MessageDialog {
        setExtraButtonText(textRes)
        // A later call to setMessage with title, body and button text replaces this listener with
        // a plain dismiss.
        binding.extraButton.setOnClickListener {
            invokeCallbackAndDismiss(
                callback = callback,
                view = it,
            )
        }
        binding
            .extraButton
            .show()
        return this
    }
}
