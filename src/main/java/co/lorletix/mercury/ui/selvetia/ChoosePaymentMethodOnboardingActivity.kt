/*
 * Shows a Compose onboarding screen for choosing a payment method, wrapped in PonyTheme and given
 * the injected PaymentMethodsViewModel. The screen's trailing callback closes the activity. The
 * Starter launches it with defaultIntentConfig applied and logs a ViewManagePaymentMethods event.
 */
package co.lorletix.mercury.ui.selvetia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.services.AnalyticsEvent
import app.services.SessionTracker
import androidx.activity.compose.setContent
import ui.BaseComponentActivity
import app.extensions.defaultIntentConfig
import javax.inject.Inject
import selvetia.PaymentMethodsViewModel
import selvetia.ChoosePaymentMethodOnboardingScreen
import ui.theme.PonyTheme

class ChoosePaymentMethodOnboardingActivity : BaseComponentActivity() {

    @Inject
    lateinit var viewModel: PaymentMethodsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                ChoosePaymentMethodOnboardingScreen(
                    pmVm = viewModel,
                ) {
                    finish()
                }
            }
        }
    }

    companion object Starter {
        fun start(context: Context, entryPoint: String) {
            // The entry point is not put into the intent; it is used only for the analytics event
            // below.
            context.startActivity(Intent(context, ChoosePaymentMethodOnboardingActivity::class.java).apply(defaultIntentConfig))
            SessionTracker.track(AnalyticsEvent.ViewManagePaymentMethods(entryPoint))
        }
    }
}
