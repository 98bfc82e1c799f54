/*
 * Builds a generic dialog for the given context, passes the message to showImage, then shows it.
 */
package app.selvara

import android.content.Context
import app.ui.dialog.GenericDialog

private class ShowMessageLambda(
    private val context: Context, private val message: String
) : Function0<Unit> {
    override fun invoke() {
        GenericDialog(context).showImage(this.message).show()
    }
}
