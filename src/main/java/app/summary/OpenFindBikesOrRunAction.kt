/*
 * Action that branches on a stored code. It runs the given callback when the code is 4; otherwise
 * it restarts the app at the find-bikes screen.
 */
package app.summary

import android.content.Context
import android.content.Intent
import app.extensions.IntentConfig
import co.lorletix.mercury.ui.findbike.FindBikesActivity

private class OpenFindBikesOrRunAction(
    private val code: Int?,
    private val onCode: () -> Unit,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // A null code, or any value other than 4, takes the intent branch.
        if (code == 4) onCode() else {
            Intent(context, FindBikesActivity::class.java).apply {
                IntentConfig.configureIntent(this)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
