/*
 * Emits each riding state's item vehicle ids downstream in item order; a state with no items
 * yields an empty list.
 */
package co.lorletix.mercury.ui.riding

import kotlinx.coroutines.flow.FlowCollector
import app.riding.state.RidingViewState

internal class VehicleIdsCollector(
    private val downstream: FlowCollector<List<String>>,
) : FlowCollector<RidingViewState> {

    override suspend fun emit(value: RidingViewState) {
        val ids = value.items.map { it.vehicle.id }
        downstream.emit(ids)
    }
}
