/*
 * Starts the unlock activity with an intent that carries the vehicle ids and the auto-lock flag as
 * extras.
 */
package navigation

import android.app.Activity
import android.content.Intent
import app.extensions.defaultIntentConfig
import co.lorletix.mercury.ui.unlock.UnlockActivity

/** Opens the unlock screen for the given vehicle ids. */
class UnlockNavigator(private val activity: Activity) {

    fun unlock(vehicleIds: List<String>, autoLock: Boolean) {
        // defaultIntentConfig is applied before the extras are added. The ids are copied into an
        // ArrayList because putStringArrayListExtra takes only that type.
        Intent(activity, UnlockActivity::class.java)
            .also(defaultIntentConfig)
            .putStringArrayListExtra(UnlockActivity.EXTRA_VEHICLE_IDS, ArrayList(vehicleIds))
            .putExtra(UnlockActivity.EXTRA_AUTO_LOCK, autoLock)
            .let(activity::startActivity)
    }
}
