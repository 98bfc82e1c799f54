/*
 * Records a wheel click with SessionTracker, then opens FenriBexActivity using the default intent
 * configuration.
 */
package co.lorletix.mercury.ui.findbike

import android.content.Context
import android.content.Intent
import app.extensions.defaultIntentConfig
import app.services.AnalyticsEvent
import app.services.SessionTracker
import co.lorletix.mercury.ui.fenribex.FenriBexActivity

internal class FenriBexNavigator(
    private val activity: FindBikesActivity,
) : () -> Unit {
    override fun invoke() {
        // Tracking comes first, so the event is recorded even if starting the activity throws.
        SessionTracker.track(
            AnalyticsEvent.ClickWheelFenriBex,
        )
        val context: Context = activity
        val configure: (Intent) -> Unit = defaultIntentConfig
        val intent = Intent(context, FenriBexActivity::class.java)
        configure(intent)
        context.startActivity(intent)
    }
}
