/*
 * Starts RidingActivity from the given activity after applying the shared default intent
 * configuration.
 */
package riding

import android.app.Activity
import android.content.Intent
import app.extensions.defaultIntentConfig
import co.lorletix.mercury.ui.riding.RidingActivity

internal class RidingLauncher(
    private val activity: Activity
) : RidingNavigator {
    override fun launch() {
        val configure: (Intent) -> Unit = defaultIntentConfig
        val intent = Intent(activity, RidingActivity::class.java)
        configure(intent)
        // The assignment replaces any flags the default configuration set, and the cleared new
        // task drops existing activities.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }
}
