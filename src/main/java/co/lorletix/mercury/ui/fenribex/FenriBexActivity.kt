/*
 * Hosts the FenriBex Compose screen. System back and the screen's exit callback both call
 * finishIfDone, which closes the activity only when tryReset returns true.
 */
package co.lorletix.mercury.ui.fenribex

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.fenribex.FenriBexScreenContainer
import app.fenribex.FenriBexViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.theme.PonyTheme

class FenriBexActivity : AppCompatActivity() {
    /**
     * Koin scopes this view model to the activity, so it survives configuration changes such as
     * rotation.
     */
    val viewModel: FenriBexViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PonyTheme {
                FenriBexScreenContainer(viewModel, ::finishIfDone)
            }
        }
        onBackPressedDispatcher.addCallback(this) {
            finishIfDone()
        }
    }

    // The view model decides whether a back press leaves the screen.
    private fun finishIfDone() {
        if (viewModel.tryReset()) {
            finish()
        }
    }
}
