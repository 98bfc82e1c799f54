package app.unlock2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import config.ConfigInteractor
import app.unlock.UnlockNavigator

class UnlockViewModel(
    private val unlockNavigator: UnlockNavigator,
    private val configInteractor: ConfigInteractor
) : ViewModel() {
    val state = configInteractor.observeConfig().asLiveData()
    fun unlockVehicle(vehicleId: String) {
        // Wraps the single id in a one-element list, and the flag is always false.
        unlockNavigator.navigate(listOf(vehicleId), false)
    }
}
