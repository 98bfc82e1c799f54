/*
 * Shows the missing-info Compose screen under PonyTheme, with a goBack action that starts
 * FindBikesActivity, and swallows system back presses.
 */
package co.lorletix.mercury.ui.aap

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import app.missinginfo.MissingInfoScreenContainer
import app.missinginfo.MissingInfoViewModel
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.BaseActivity
import ui.theme.PonyTheme

class MissingInfoActivity : BaseActivity() {
    /**
     * Resolved from Koin on first access, without locking.
     */
    private val viewModel: MissingInfoViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MissingInfoViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                MissingInfoScreenContainer(
                    vm = viewModel,
                    goBack = {
                        FindBikesActivity.start(this)
                    }
                )
            }
        }

        // An empty callback bound to this activity consumes back presses while it is started, so
        // they never finish the activity.
        onBackPressedDispatcher.addCallback(this) {
            // The back button does nothing on this screen.
        }
    }
}
