/*
 * Opens AdoptActivity from the given FindBikesActivity when invoked, so it can serve as a
 * no-argument click handler.
 */
package co.lorletix.mercury.ui.findbike

import android.content.Context
import android.content.Intent
import app.extensions.defaultIntentConfig
import co.lorletix.mercury.ui.aap.adopt.AdoptActivity

internal class AdoptNavigator(
    private val activity: FindBikesActivity,
) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        val configure: (Intent) -> Unit = defaultIntentConfig
        val intent = Intent(context, AdoptActivity::class.java)
        // Applied before startActivity so the started activity sees whatever this configuration
        // sets.
        configure(intent)
        context.startActivity(intent)
    }
}
