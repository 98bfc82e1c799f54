/*
 * Starts the settings screen from the given activity through an explicit intent to
 * SettingsActivity.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import co.lorletix.mercury.ui.settings.SettingsActivity

/** Opens the settings screen. */
class SettingsNavigator(private val activity: Activity) {
    fun open() {
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }
}
