package co.lorletix.mercury.ui.findbike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import ui.BaseComponentActivity

/**
 * The map of vehicles, the app's home screen. Only its starters are here so far: the map screen
 * itself (FindBikesBinding, the map, the vehicle card, the drawer) is brought in by its own issue.
 */
class FindBikesActivity : BaseComponentActivity() {

    companion object {
        /** The route to open on the map (a deep-link path such as "trips", or EXTRA_REDIRECT_TO_SCAN). */
        const val EXTRA_DL_PATH = "EXTRA_DL_PATH"

        /**
         * Opens the map as the only screen of a new task, with [action] as EXTRA_DL_PATH and each
         * entry of [extras] as a String extra.
         */
        fun start(context: Context, action: String? = null, extras: Map<String, String?>? = null) {
            val intent = Intent(context, FindBikesActivity::class.java)
            action?.let { intent.putExtra(EXTRA_DL_PATH, it) }
            extras?.forEach { (key, value) -> intent.putExtra(key, value) }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain, empty content view for now: the map screen comes with the map issue.
        setContentView(FrameLayout(this))
    }
}
