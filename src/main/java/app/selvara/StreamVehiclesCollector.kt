/*
 * Combines one repository stream per id and emits each combined snapshot as a list.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class StreamVehiclesCollector(private val vm: RideViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<Vehicle>>, ids: List<String>) {
        val flows = ids.map { zoneId -> vm.vehicleRepo.streamVehicle(zoneId) }
        // Entries whose getOrNull is null are dropped, so a list can be shorter than ids.
        collector.emitAll(combine(flows) { positions ->
            positions.mapNotNull { it.getOrNull() }
        })
    }
}
