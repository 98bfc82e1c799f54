/*
 * Hosts the vehicle card as Compose content and routes events between it and three view models.
 * onViewCreated starts the observers and then binds the unlock view model to a shared event flow,
 * which select and the ID-verification dialog emit into. Unlock effects and settings dialog states
 * come back to the fragment, which turns them into dialogs or navigation only while a context is
 * attached. Views and collection follow the view lifecycle, while select runs in the fragment's
 * own scope.
 */
package co.lorletix.mercury.ui.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.obmetix.ObmeTixActivity
import app.deeplink.MapViewModel
import app.ui.dialog.GenericDialog
import app.extensions.createSharedFlow
import app.zalvavik.DialogState
import app.zalvavik.VehicleSettingsViewModel
import co.lorletix.mercury.data.vehicles.Vehicle
import app.format.formatBalance
import app.format.openCrispChat
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.theme.PonyTheme as AppTheme

class VehicleCardFragment : Fragment() {
    private val unlockViewModel: VehicleViewModel by viewModel()
    /**
     * Scoped to the host activity, so this fragment gets the activity's MapViewModel instance,
     * with the activity passed as both injection parameters.
     */
    private val balanceViewModel: MapViewModel by viewModel(ownerProducer = { requireActivity() }, parameters = { parametersOf(requireActivity(), requireActivity()) })
    private val vehicleViewModel: VehicleSettingsViewModel by viewModel()

    /**
     * A fragment field rather than a per-view value, so the same flow carries card events into the
     * unlock view model across view recreations.
     */
    private val eventChannel = createSharedFlow<VehicleCardEvent>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, so it follows the
        // fragment's view rather than its window attachment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                vehicleCardContainer(unlockViewModel, balanceViewModel, vehicleViewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        // Binding runs after the observers start and hands over the view's lifecycle scope
        // together with the event flow.
        unlockViewModel.bind(eventChannel, viewLifecycleOwner.lifecycleScope)
    }

    /** Shows [vehicle]'s card (a tap on its marker). */
    fun select(vehicle: Vehicle) {
        // The card's view model takes the events on a worker once bound: the event waits for it.
        lifecycleScope.launch {
            // Runs in the fragment's scope, not the view's, so if no collector ever subscribes the
            // coroutine waits until the fragment itself is destroyed.
            eventChannel.subscriptionCount.first { it > 0 }
            eventChannel.emit(VehicleCardEvent.Selected(vehicle, null))
        }
    }

    private fun observeViewModels() {
        // Tied to the view's lifecycleScope, so collection stops when the view is destroyed.
        unlockViewModel.effects.filterIsInstance<VehicleViewEffect>().onEach { handleUnlockState(it) }.launchIn(viewLifecycleOwner.lifecycleScope)

        // LiveData observed with the view owner delivers nothing between onDestroyView and the
        // next view.
        vehicleViewModel.events.observe(viewLifecycleOwner) { event ->
            val activity = context ?: return@observe

            when (event) {
                is DialogState.ShowDialog -> event.show(activity)

                is DialogState.FailureState -> {
                    // Prefers the event's own text; only a null message makes code be read as a
                    // string resource id.
                    val message = event.message ?: activity.getString(event.code)
                    GenericDialog(activity)
                        .showError(body = message)
                        .show()
                }
            }
        }
    }

    /**
     * Maps each unlock effect to a UI action; every branch except ResetUserLogin needs a context
     * and does nothing without one.
     */
    private fun handleUnlockState(state: VehicleViewEffect) {
        when (state) {
            is VehicleViewEffect.IdVerificationFailed -> {
                context?.let { context ->
                    GenericDialog(context)
                        .showIdVerificationFailed { eventChannel.tryEmit(VehicleCardEvent.StartIdentityVerification) }
                        .show()
                }
            }

            is VehicleViewEffect.ShowErrorDialog -> {
                context?.let { context ->
                    GenericDialog(context)
                        .showTitled(
                            body = state.message,
                            title = state.title.orEmpty()
                        )
                        .show()
                }
            }

            is VehicleViewEffect.ShowTopUpDialog -> {
                context?.let { context ->
                    GenericDialog(context)
                        .showTopUp(msg = context.getString(
                            R.string.bancontact_min_balance,
                            formatBalance(state.minBalance)
                        )) { ObmeTixActivity.start(context, true) }
                        .show()
                }
            }

            is VehicleViewEffect.Blocked -> {
                context?.let { context ->
                    GenericDialog(context)
                        .showFlowBlocked { openCrispChat(context) }
                        .show()
                }
            }

            is VehicleViewEffect.ResetUserLogin -> {
                // Do nothing here
            }

            is VehicleViewEffect.Navigate -> {
                // Navigation is delegated to the effect itself, which receives the current
                // context.
                context?.let { context -> state.navigate(context) }
            }
        }
    }
}
