/*
 * Shows the top-up screen inside the app theme, driven by a Koin-provided checkout view model and
 * an injected payment-methods view model. start writes two launch extras, which onCreate reads
 * back from the intent and hands to the screen, and the screen's close callback finishes the
 * activity.
 */
package co.lorletix.mercury.ui.obmetix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.balance.CheckoutViewModel
import app.balance.TopUpScreen
import ui.ControllerActivity
import selvetia.PaymentMethodsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme
import javax.inject.Inject

class ObmeTixActivity : ControllerActivity() {

    private val viewModel: CheckoutViewModel by viewModel()
    /**
     * Read when the content first composes, so it must be assigned before then, or the lateinit
     * access throws.
     */
    @Inject lateinit var pmVm: PaymentMethodsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                TopUpScreen(
                        activity = this,
                        vm = viewModel,
                        pmVm = pmVm,
                        startedWithoutCreditCard = intent.getBooleanExtra("EXTRA_REDIRECT_TO_SCAN", false),
                        origin = intent.getStringExtra("EXTRA_ORIGIN")
                ) { finish() }
            }
        }
    }

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads, or the screen gets the
         * defaults.
         */
        fun start(
            context: Context,
            redirectToScan: Boolean = false,
            origin: String? = null
        ) {
            val intent = Intent(context, ObmeTixActivity::class.java)
            intent.putExtra("EXTRA_REDIRECT_TO_SCAN", redirectToScan)
            // A null origin is stored as a null extra, so getStringExtra later returns null.
            intent.putExtra("EXTRA_ORIGIN", origin)
            context.startActivity(intent)
        }
    }
}
