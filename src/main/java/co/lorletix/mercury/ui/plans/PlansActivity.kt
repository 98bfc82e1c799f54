package co.lorletix.mercury.ui.plans

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.ControllerActivity
import errors.NotLoggedInException
import extensions.getLocaleLanguage
import kotlinx.coroutines.launch
import plansui.PlanScreenContainer
import plans.PlansViewModel
import theme.PonyTheme

class PlansActivity : ControllerActivity() {

    lateinit var vm: PlansViewModel

    override fun logError(e: Throwable) {
        super.logError(e)
        val isNotLoggedIn = e is NotLoggedInException
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                // vm must be assigned before this composes, or the lateinit read throws.
                PlanScreenContainer(
                    viewModel = vm,
                    language = resources.getLocaleLanguage(),
                    onClosePlans = {
                        finish()
                    }
                )
            }
        }

        lifecycleScope.launch {
            // Plans are reloaded, with the current locale language, every time the screen reaches
            // STARTED; the block is cancelled when it stops.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.loadPlans(resources.getLocaleLanguage())
            }
        }
    }
}
