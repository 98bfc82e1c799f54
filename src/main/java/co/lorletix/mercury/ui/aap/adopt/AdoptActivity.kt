/*
 * Hosts the adopt Compose screen under PonyTheme, whose back action finishes the activity, and
 * keeps the view model observing the user only while the activity is started.
 */
package co.lorletix.mercury.ui.aap.adopt

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import adopt.AdoptScreenContainer
import adopt.AdoptViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlinx.coroutines.launch
import ui.BaseActivity
import ui.theme.PonyTheme

class AdoptActivity : BaseActivity() {
    val viewModel: AdoptViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AdoptViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                AdoptScreenContainer(
                    vm = viewModel,
                    onBack = { finish() }
                )
            }
        }

        lifecycleScope.launch {
            // observeUser is launched each time the lifecycle reaches STARTED and cancelled on
            // STOPPED, so it does not run in the background and restarts on return.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeUser()
            }
        }
    }
}
