/*
 * Loads the parking rule for a vehicle type and publishes the outcome as a ParkingState through
 * LiveData: first Loading, then Data, Empty or Error.
 */
package co.lorletix.mercury.ui.parking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.format.lookupLocalized
import config.ConfigInteractor

class ParkingViewModel(
    private val regionInteractor: ConfigInteractor,
    private val localeCode: String
) : ViewModel() {
    private val state = MutableLiveData<ParkingState>()

    fun getState(): LiveData<ParkingState> = state

    /**
     * Loading is set synchronously, so callers must be on the main thread; viewModelScope runs on
     * the main dispatcher, so the final assignment stays on that thread.
     */
    fun loadParking(vehicleType: String) {
        state.value = ParkingState.Loading

        viewModelScope.launch {
            // Any exception from getParkingRule becomes Error, and a rule with no instructions for
            // localeCode becomes Empty.
            val stateValue = runCatching {
                regionInteractor.getParkingRule(vehicleType)
            }.fold(
                onSuccess = { config ->
                    val instructions = config.parkingInstructions.lookupLocalized(localeCode)
                    if (instructions == null) ParkingState.Empty
                    else ParkingState.Data(instructions)
                },
                onFailure = { ParkingState.Error(error = it) }
            )
            state.value = stateValue
        }
    }
}
