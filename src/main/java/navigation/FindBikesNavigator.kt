/*
 * Opens the find-bikes screen as the root of a new task, clearing the caller's existing task; the
 * flags are assigned after defaultIntentConfig runs, so they replace any flags it set.
 */
package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.extensions.defaultIntentConfig
import co.lorletix.mercury.ui.findbike.FindBikesActivity

class FindBikesNavigator(private val activity: Activity) : Navigator {
    private val context: Context = activity

    override fun openFindBikes() {
        Intent(context, FindBikesActivity::class.java)
                .also(defaultIntentConfig)
                .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }
                .let(context::startActivity)
    }
}
