/*
 * Maps each riding view state to the vehicle id taken from l0() on its items, and forwards that id
 * downstream.
 */
package app.selvara

import app.riding.state.RidingViewState
import kotlinx.coroutines.flow.FlowCollector
import oo.l0

public class VehicleIdEmitter(
    private val collector: FlowCollector<String>
) : FlowCollector<RidingViewState> {

    override suspend fun emit(value: RidingViewState) {
        val vehicleId = value.items.l0().vehicle.id
        collector.emit(vehicleId)
    }
}
