/*
 * Shows a Compose screen for managing saved payment methods, with the injected view model `vm`
 * supplying the list and state to `PaymentMethodContainerWidget`. A Google Pay launcher is created
 * in composition, and its callbacks feed back into `vm`. Tapping a method opens
 * `PaymentMethodDetailsActivity`, telling it whether that method is the selected one. Each time
 * the screen reaches STARTED, the view model's menu is dismissed. `start` builds and launches the
 * intent and logs an analytics event with the caller's entry point.
 */
package co.lorletix.mercury.ui.selvetia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.services.AnalyticsEvent
import app.services.SessionTracker
import ui.ControllerActivity
import co.lorletix.mercury.R
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import app.ui.components.PonyAppBar
import app.extensions.defaultIntentConfig
import payment.PaymentHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import payment2.PaymentMethodAdapter
import app.paymentmethod.ui.PaymentMethodContainerWidget
import ui.theme.PonyTheme
import ui.theme.Spacing
import selvetia.PaymentMethodsViewModel

class ManagePaymentMethodsActivity : ControllerActivity(), PaymentMethodAdapter.Listener {

    /**
     * The property is `lateinit`, so reading it before injection has set it throws.
     */
    @Inject
    lateinit var vm: PaymentMethodsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // This block re-runs each time the lifecycle enters STARTED, such as when returning
            // from the details screen, so a menu left open is closed again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.dismissMenu()
            }
        }

        setContent {
            PonyTheme {
                // The launcher is remembered across recompositions; its readiness callback goes to
                // `vm::setLoading` and its payment result to `vm::setGooglePayResult`.
                val googlePayLauncher = GooglePayLauncher.rememberLauncher(
                    PaymentHelper.createGooglePayConfig(this),
                    vm::setLoading,
                    vm::setGooglePayResult,
                )

                Column(modifier = Modifier.fillMaxWidth()) {

                    PonyAppBar(
                        title = stringResource(R.string.manage_payment_methods),
                        navigationAction = { finish() },
                    )

                    // Only this inner column scrolls, so the app bar above stays fixed while a
                    // long list scrolls.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                    ) {
                        PaymentMethodContainerWidget(
                            vm = vm,
                            gPayLauncher = googlePayLauncher,
                            showAddButton = true,
                            modifier = Modifier.padding(Spacing.contentPadding),
                            onItemClick = {
                                PaymentMethodDetailsActivity.start(
                                    context = this@ManagePaymentMethodsActivity,
                                    pm = it,
                                    isDefault = it == vm.getSelectedMethod(),
                                )
                            },
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * `entryPoint` is used only for the analytics event and is not put into the intent.
         */
        fun start(context: Context, entryPoint: String) {
            val intent = Intent(context, ManagePaymentMethodsActivity::class.java)
            defaultIntentConfig(intent)
            context.startActivity(intent)
            SessionTracker.track(AnalyticsEvent.ViewManagePaymentMethods(entryPoint))
        }
    }
}
