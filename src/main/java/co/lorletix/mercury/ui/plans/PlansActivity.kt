/*
 * Hosts the plans screen by rendering a themed Compose container around the injected
 * PlansViewModel, with back closing the activity. Whenever the activity reaches STARTED, it asks
 * the view model to load plans in the device locale language.
 */
package co.lorletix.mercury.ui.plans

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.ControllerActivity
import errors.NotLoggedInException
import app.extensions.localeLanguage
import kotlinx.coroutines.launch
import plans.PlanScreenContainer
import plans.PlansViewModel
import ui.theme.PonyTheme
import javax.inject.Inject

class PlansActivity : ControllerActivity() {

    @Inject lateinit var vm: PlansViewModel

    override fun onError(e: Throwable?) {
        super.onError(e)
        val isNotLoggedIn = e is NotLoggedInException
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PonyTheme {
                PlanScreenContainer(
                    vm = vm,
                    language = resources.localeLanguage,
                    onBack = {
                        finish()
                    }
                )
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs again each time the activity returns to STARTED and is cancelled when it
                // drops below it, so plans reload after every return to the screen.
                vm.loadPlans(resources.localeLanguage)
            }
        }
    }
}
