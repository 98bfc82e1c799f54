/*
 * Adapts a four-argument submit callback into a two-argument one. It adds the selected face taken
 * from shared state and a completion block that restarts the app at the find-bikes screen.
 */
package app.summary

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.extensions.IntentConfig
import co.lorletix.mercury.ui.findbike.FindBikesActivity

private class FeedbackSubmitAction(
    private val submit: (Int?, Map<String, List<String>>, List<String>, () -> Unit) -> Unit,
    private val selectedFaceState: MutableState<Int?>,
    private val context: Context
) : (Map<String, List<String>>, List<String>) -> Unit {

    override fun invoke(
        vehicleFeedbacks: Map<String, List<String>>,
        feedbacks: List<String>
        ) {
        // The face is read when invoke runs, not when the action is built.
        submit(getSelectedFace(selectedFaceState), vehicleFeedbacks, feedbacks) {
            Intent(context, FindBikesActivity::class.java).apply {
                IntentConfig.configureIntent(this)
                // CLEAR_TASK only takes effect together with NEW_TASK; together they finish the
                // existing task so FindBikesActivity becomes its root.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }
}
