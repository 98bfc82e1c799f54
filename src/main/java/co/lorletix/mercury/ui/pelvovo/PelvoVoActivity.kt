/*
 * Shows the deposit screen and reacts to one-shot events from its view model while the activity is
 * at least started. A GoBack event leaves the screen. A GoToScan event opens bike search only when
 * the scan redirect flag was set on the launching intent. The same flag is passed to the screen as
 * mandate. start builds that intent from its three flags.
 */
package co.lorletix.mercury.ui.pelvovo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.BaseComponentActivity
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import selvetia.PaymentMethodsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme
import javax.inject.Inject
import co.lorletix.mercury.ui.pelvovo.DepositAction2 as DepositEvent

class PelvoVoActivity : BaseComponentActivity() {

    private val viewModel: PelvoVoViewModel by viewModel()
    /**
     * Read when onCreate composes the screen, so it must be assigned before then, or the lateinit
     * access throws.
     */
    @Inject lateinit var pmVm: PaymentMethodsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // The block reruns each time the activity reaches STARTED and is cancelled on STOPPED,
            // so events are not handled in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow
                    .onEach { effect ->
                        when {
                            effect == DepositEvent.GoBack -> {
                                onBackPressed()
                            }
                            // Without the redirect flag, GoToScan falls through to the empty
                            // branch and is ignored, like any other event.
                            effect == DepositEvent.GoToScan && intent.getBooleanExtra("EXTRA_REDIRECT_TO_SCAN", false) -> {
                                FindBikesActivity.start(
                                        this@PelvoVoActivity,
                                        "EXTRA_REDIRECT_TO_SCAN"
                                )
                            }
                            else -> {
                            }
                        }
                    }.launchIn(this)

                // Runs on every return to STARTED, after the event collector has been launched in
                // the same scope.
                viewModel.restart()
            }
        }

        setContent {
            PonyTheme {
                DepositScreen(
                        vm = viewModel,
                        pmVm = pmVm,
                        activity = this,
                        mandate = intent.getBooleanExtra("EXTRA_REDIRECT_TO_SCAN", false)
                ) { onBackPressed() }
            }
        }
    }

    companion object {
        /**
         * The scan redirect key must match the one read in onCreate and in the event handler, or
         * the redirect never happens.
         */
        fun start(
            context: Context,
            withPaymentDeposit: Boolean = false,
            goToTopup: Boolean = false,
            redirectToScan: Boolean = false
        ) {
            val intent = Intent(context, PelvoVoActivity::class.java)
            intent.putExtra("EXTRA_PAY_DEPOSIT", withPaymentDeposit)
            intent.putExtra("EXTRA_GO_TO_TOPUP", goToTopup)
            intent.putExtra("EXTRA_REDIRECT_TO_SCAN", redirectToScan)
            context.startActivity(intent)
        }
    }
}
