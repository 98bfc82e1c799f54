/*
 * Unlocks one or more vehicles and hands off to the riding screen. `onCreate` reads the vehicle
 * ids and auto-lock flag from the intent and picks the scooter or e-bike art from the first
 * vehicle's type. It then builds a Google Pay launcher whose results feed `vm.gPayResults` and
 * subscribes to the payment and unlock state flows. Only on first creation does it start the
 * unlock. `render` turns each `UnlockState` into the screen: progress while loading, navigation on
 * success, or a Compose error view.
 */
package co.lorletix.mercury.ui.unlock

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.binding.UnlockBinding
import app.ui.components.AppButton
import co.lorletix.mercury.R
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_BICYCLE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_SCOOTER
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.PaymentHelper
import riding.RidingNavigator
import ui.BaseComponentActivity
import ui.theme.PonyTheme

/**
 * The unlock screen: a single bicycle unlocks over Bluetooth, every other unlock goes through the
 * backend (with the payment confirmation it asks for). Success opens the riding screen; an error
 * shows in the error view, whose button closes the screen.
 */
class UnlockActivity : BaseComponentActivity() {

    /**
     * Scoped to the activity by Koin, so an unlock started on first creation keeps running across
     * recreation.
     */
    private val vm: UnlockViewModel by viewModel()
    /**
     * Set in `onCreate` before any flow is collected, so `render` never reads it uninitialized.
     */
    private lateinit var binding: UnlockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UnlockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives an empty list. The type is then looked up from a null id, and
        // `unlockVehicles` receives the empty list.
        val vehicleIds = intent.getStringArrayListExtra(EXTRA_VEHICLE_IDS).orEmpty()
        val autoLock = intent.getBooleanExtra(EXTRA_AUTO_LOCK, false)
        // Only the first id decides the type, so a group of mixed vehicles shows the first one's
        // art.
        val type = getVehicleTypeFromId(vehicleIds.firstOrNull())
        binding.activityUnlockScooter.visibility = if (type == VEHICLE_TYPE_SCOOTER) View.VISIBLE else View.GONE
        // Any type other than scooter, including an unknown one, shows the e-bike art.
        binding.activityUnlockEbike.visibility = if (type == VEHICLE_TYPE_SCOOTER) View.GONE else View.VISIBLE
        // The wheel copies the e-bike's visibility, so it must be set after the line above.
        binding.activityUnlockEbikeWheel.visibility = binding.activityUnlockEbike.visibility

        // This launcher registers for an activity result, which AndroidX allows only before the
        // activity is started, so it is built here in `onCreate`. The ready callback is ignored;
        // each payment result is pushed into `vm.gPayResults`, which the unlock calls also
        // receive.
        val gPayLauncher = GooglePayLauncher(
            this,
            PaymentHelper.createGooglePayConfig(this),
            { },
            { vm.gPayResults.tryEmit(it) }
        )

        vm.paymentStateFlow.onEach {
            // The imprint notice shows only while the payment state is `UnlockMode.Imprint`.
            binding.activityUnlockImprintText.visibility = if (it is UnlockMode.Imprint) View.VISIBLE else View.GONE
        }.launchIn(lifecycleScope)
        // Collected in `lifecycleScope`, so rendering continues until the activity is destroyed,
        // including while it is stopped.
        vm.unlockStateFlow.onEach(::render).launchIn(lifecycleScope)

        // On recreation the unlock is not started again; the view model's state flow re-renders
        // the running one.
        if (savedInstanceState == null) {
            // Only exactly one id whose type is bicycle takes the single-vehicle path.
            if (vehicleIds.size == 1 && type == VEHICLE_TYPE_BICYCLE) {
                vm.unlockVehicle(this, vehicleIds.first(), autoLock, gPayLauncher, vm.gPayResults)
            } else {
                vm.unlockVehicles(this, vehicleIds, autoLock, gPayLauncher, vm.gPayResults)
            }
        }
    }

    private fun render(state: UnlockState) {
        // The unlocking text and dots show for every state except `Error`.
        val loading = if (state is UnlockState.Error) View.GONE else View.VISIBLE
        binding.activityUnlockUnlockingText.visibility = loading
        binding.activityUnlockLoadingDots.visibility = loading
        when (state) {
            is UnlockState.Loading -> binding.activityUnlockErrorView.visibility = View.GONE
            is UnlockState.Unlocked -> {
                // Koin builds the `RidingNavigator` with this activity as its parameter. Finishing
                // afterwards keeps the unlock screen out of the back stack.
                get<RidingNavigator> { parametersOf(this) }.launch()
                finish()
            }
            is UnlockState.Error -> {
                // Each error replaces the previous Compose content with the new message.
                binding.activityUnlockErrorView.setContent {
                    // A null error message falls back to the generic text inside `UnlockError`.
                    PonyTheme { UnlockError(state.error.message, ::finish) }
                }
                binding.activityUnlockErrorView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Callers put the vehicle ids under this key as a string `ArrayList`.
         */
        const val EXTRA_VEHICLE_IDS = "EXTRA_VEHICLE_IDS"
        /**
         * This is the key for the auto-lock flag; a missing flag reads as false.
         */
        const val EXTRA_AUTO_LOCK = "EXTRA_AUTO_LOCK"
    }
}

/**
 * A centred "oh no" heading, then the message, then one full-width button. The button calls
 * `onClose`, which the activity passes as `finish`.
 */
@Composable
private fun UnlockError(message: String?, onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = stringResource(R.string.oh_no), textAlign = TextAlign.Center)
        Text(text = message ?: stringResource(R.string.generic_error), textAlign = TextAlign.Center)
        AppButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.generic_cancel), onClick = onClose)
    }
}
