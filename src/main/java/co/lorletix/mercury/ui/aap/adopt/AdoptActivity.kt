package co.lorletix.mercury.ui.aap.adopt

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import adopt.AdoptScreenContainer
import adopt.AdoptViewModel
import ct.b_2
import kotlinx.coroutines.launch
import ui.BaseActivity
import ui.theme.PonyTheme

class AdoptActivity : BaseActivity() {
    val viewModel: AdoptViewModel by lazy(LazyThreadSafetyMode.NONE) {
        b_2.b(this, AdoptViewModel::class, null, null) as AdoptViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                AdoptScreenContainer(
                    viewModel = viewModel,
                    navigateToOnboarding = { finish() }
                )
            }
        }

        lifecycleScope.launch {
            // observeUser runs only while at least STARTED: it is cancelled on stop and started
            // again on the next start.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeUser()
            }
        }
    }
}
