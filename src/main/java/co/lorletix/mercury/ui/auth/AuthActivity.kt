/*
 * Hosts the phone sign-up and login screen in Compose, backed by a Koin-provided
 * PhoneAuthViewModel. System back and the screen's own exit callback both go through
 * finishIfReady, so the view model's handleBack result alone decides when the activity closes. The
 * companion start method launches the activity and logs SignUpOrLogInStarted.
 */
package co.lorletix.mercury.ui.auth

import app.services.AnalyticsEvent
import app.services.SessionTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import auth.AuthScreenContainer
import auth2.PhoneAuthViewModel
import ui.BaseActivity
import app.extensions.defaultIntentConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme

class AuthActivity : BaseActivity() {

    private val viewModel: PhoneAuthViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                AuthScreenContainer(viewModel, ::finishIfReady)
            }
        }
        // Tied to this activity's lifecycle, the callback replaces default back handling, so back
        // never finishes the activity unless handleBack returns true.
        onBackPressedDispatcher.addCallback(this) {
            finishIfReady()
        }
    }

    // The view model decides whether a back press leaves the screen.
    private fun finishIfReady() {
        if (viewModel.handleBack()) {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthActivity::class.java).apply(defaultIntentConfig))
            // Logged at launch request rather than in onCreate, so recreating the activity does
            // not send it again.
            SessionTracker.track(AnalyticsEvent.SignUpOrLogInStarted)
        }
    }
}
