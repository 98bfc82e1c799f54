/*
 * Backs a vehicle settings screen: it turns the store's payment flow into a loading, loaded or
 * failed state, and it sends one-off dialog actions to the screen through events. Rename and
 * privacy requests first read the current user from the store. On a free trial they only show a
 * notice; otherwise they call the gateway. Privacy changes take an update callback that moves the
 * screen's switch. The code calls it again with the opposite value whenever the change is refused,
 * dismissed or fails.
 */
package app.zalvavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.retryWithBackoff
import app.session.PaymentStore
import app.ui.dialog.GenericDialog
import errors.ErrorMapper
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.findbike.FindBikesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import pony.angel.AngelRepository

class VehicleSettingsViewModel(val store: PaymentStore, val aapGateway: AngelRepository) : ViewModel() {

    /**
     * Loading is emitted before the first list arrives. Because catch comes after
     * retryWithBackoff, Failed is only emitted for errors that get past the retry, and the flow
     * then completes.
     */
    val state: LiveData<FleetPoniesState> = store.payments()
        .flowOn(Dispatchers.IO)
        .map { FleetPoniesState.Loaded(it) }
        .onStart<FleetPoniesState> { emit(FleetPoniesState.Loading) }
        .retryWithBackoff()
        .catch {
            emit(FleetPoniesState.Failed(it))
        }
        .asLiveData(context = viewModelScope.coroutineContext)

    /**
     * Each event holds a lambda that the screen runs with its own context; a new event replaces
     * the previous value.
     */
    private val _events = MutableLiveData<DialogState>()

    val events: LiveData<DialogState>
        get() = _events

    /** Finds the vehicle on the map: the map opens with its card. */
    fun selectVehicle(vehicleId: String) {
        _events.value = DialogState.ShowDialog { context ->
            FindBikesActivity.start(context, extras = mapOf(FindBikesActivity.EXTRA_VEHICLE_ID to vehicleId))
        }
    }

    fun refresh() {
        store.refresh()
    }

    private fun setPrivacy(vehicleId: String, isPrivate: Boolean, update: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                // The switch is moved before the network call so it responds at once; if the call
                // throws, it is set back to the opposite value.
                update(isPrivate)
                aapGateway.setPrivacy(vehicleId, isPrivate)
            } catch (t: Throwable) {
                update(!isPrivate)
                val error = ErrorMapper.map(t)
                // ErrorMapper may give null, so the message can be null while the generic error
                // text is still shown.
                _events.value = DialogState.FailureState(code = R.string.generic_error, message = error?.message)
            }
        }
    }

    fun renameVehicle(vehicleId: String, name: String, gender: String) {
        viewModelScope.launch {
            try {
                // A null user counts as not on a free trial, so the rename goes ahead.
                if (store.user.first()?.isAAPFreeTrial == true) {
                    _events.value = DialogState.ShowDialog { context ->
                        GenericDialog(context).showTitleAndMessageRes(
                            titleRes = R.string.aap_free_trial_cannot_rename_title,
                            messageRes = R.string.aap_free_trial_cannot_rename_text
                        ).show()
                    }
                } else {
                    // A failure here or in the refresh is caught below and shown as a generic
                    // error dialog.
                    aapGateway.renameVehicle(vehicleId, name, gender)
                    // Loads the vehicles again so the list shows the new name.
                    store.refresh()
                }
            } catch (t: Throwable) {
                val error = ErrorMapper.map(t)
                _events.value = DialogState.FailureState(code = R.string.generic_error, message = error?.message)
            }
        }
    }

    fun privatizeVehicle(vehicleId: String, isPrivate: Boolean, update: (Boolean) -> Unit) {
        viewModelScope.launch {
            // This has the same effect as == true above: a null user goes on to the confirmation.
            if (store.user.first()?.isAAPFreeTrial ?: false) {
                _events.value = DialogState.ShowDialog { context ->
                    val dialog = GenericDialog(context).showTitleAndMessageRes(
                        titleRes = R.string.aap_free_trial_cannot_privatize_title,
                        messageRes = R.string.aap_free_trial_cannot_privatize_text)
                    // Dismissing the trial notice puts the switch back: nothing was changed.
                    dialog.setOnDismissListener {
                        update(!isPrivate)
                    }
                    dialog.show()
                }
            } else {
                _events.value = DialogState.ShowDialog { context ->
                    var confirmed = false
                    val dialog = GenericDialog(context).showPrivatisationConfirmation {
                        // confirmed is set before setPrivacy, so a dismiss that follows the
                        // confirmation does not undo the switch.
                        confirmed = true
                        setPrivacy(vehicleId, isPrivate, update)
                    }
                    // A dialog closed without confirming puts the switch back.
                    dialog.setOnDismissListener { if (!confirmed) update(!isPrivate) }
                    dialog.show()
                }
            }
        }
    }


}
