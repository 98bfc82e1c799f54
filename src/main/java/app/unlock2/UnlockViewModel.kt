/*
 * Serves battery thresholds as LiveData and forwards single-vehicle unlocks to the navigator.
 */
package app.unlock2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map
import config.ConfigInteractor
import navigation.UnlockNavigator

class UnlockViewModel(
    private val unlockNavigator: UnlockNavigator,
    private val configInteractor: ConfigInteractor
) : ViewModel() {
    /**
     * A null map becomes empty and any non-Number value becomes 0f, so {"a": 20, "b": "x"} yields
     * {"a": 20f, "b": 0f}.
     */
    val state = configInteractor.observeMinPhoneBattery().map { thresholds -> thresholds.orEmpty().mapValues { (_, v) -> (v as? Number)?.toFloat() ?: 0f } }.asLiveData()
    fun unlockVehicle(vehicleId: String) {
        unlockNavigator.unlock(listOf(vehicleId), false)
    }
}
