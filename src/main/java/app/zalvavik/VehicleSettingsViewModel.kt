package app.zalvavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import extensions.retryWithBackoff
import app.session.PaymentStore
import app.ui.dialog.GenericDialog
import errors.ErrorMapper
import co.lorletix.mercury.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import pony.angel.AngelRepository

class VehicleSettingsViewModel(val store: PaymentStore, val aapGateway: AngelRepository) : ViewModel() {

    val state: LiveData<State> = store.payments()
        .flowOn(Dispatchers.IO)
        .map { State.Loaded(it) }
        .onStart<State> { emit(State.Loading) }
        .retryWithBackoff()
        .catch {
            emit(State.Failed(it))
        }
        .asLiveData(context = viewModelScope.coroutineContext)

    private val _events = MutableLiveData<Event>()

    val events: LiveData<Event>
        get() = _events

    fun selectVehicle(vehicleId: String) {
    }

    fun refresh() {
        store.refresh()
    }

    private fun setPrivacy(vehicleId: String, isPrivate: Boolean, update: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                // Applies the new value before the call so the UI updates at once; the catch below
                // reports the opposite value if the call throws.
                update(isPrivate)
                aapGateway.setPrivacy(vehicleId, isPrivate)
            } catch (t: Throwable) {
                update(!isPrivate)
                val error = ErrorMapper.map(t)
                _events.value = Event.FailureState(message = R.string.generic_error, text = error?.message)
            }
        }
    }

    fun renameVehicle(vehicleId: String, name: String, gender: String) {
        viewModelScope.launch {
            try {
                // A null user counts as not on the free trial, so the rename goes ahead.
                if (store.user.first()?.isAAPFreeTrial == true) {
                    _events.value = Event.ShowDialog { context ->
                        GenericDialog(context).createDialog(
                            titleResId = R.string.aap_free_trial_cannot_rename_title,
                            textResId = R.string.aap_free_trial_cannot_rename_text
                        ).show()
                    }
                } else {
                    aapGateway.renameVehicle(vehicleId, name, gender)
                }
            } catch (t: Throwable) {
                val error = ErrorMapper.map(t)
                _events.value = Event.FailureState(message = R.string.generic_error, text = error?.message)
            }
        }
    }

    fun privatizeVehicle(vehicleId: String, isPrivate: Boolean, update: (Boolean) -> Unit) {
        viewModelScope.launch {
            if (store.user.first()?.isAAPFreeTrial ?: false) {
                _events.value = Event.ShowDialog { context ->
                    val dialog = GenericDialog(context).createDialog(
                        titleResId = R.string.aap_free_trial_cannot_privatize_title,
                        textResId = R.string.aap_free_trial_cannot_privatize_text)
                    // Dismissing the trial notice always reports true, whatever value was
                    // requested.
                    dialog.setOnDismissListener {
                        update(true)
                    }
                    dialog.show()
                }
            } else {
                _events.value = Event.ShowDialog { context ->
                    val dialog = GenericDialog(context).showPrivatisationConfirmation {
                        // The gateway call runs only on confirmation.
                        setPrivacy(vehicleId, isPrivate, update)
                    }
                    dialog.setOnDismissListener { update(isPrivate) }
                    dialog.show()
                }
            }
        }
    }


}
