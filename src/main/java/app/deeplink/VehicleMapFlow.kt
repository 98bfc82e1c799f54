/*
 * Merges several vehicle flows into maps keyed by vehicle id; nothing is emitted until every flow
 * has produced a vehicle, then a new map follows each later update.
 */
package app.deeplink

import co.lorletix.mercury.data.vehicles.Vehicle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class VehicleMapFlow(
    private val flows: Array<Flow<Vehicle>>
) : Flow<Map<String, Vehicle>> {

    override suspend fun collect(collector: FlowCollector<Map<String, Vehicle>>) {
        // Combines the latest vehicle of every flow into one map keyed by vehicle id
        combineTransform(*flows) { vehicles: Array<Vehicle> ->
            VehicleMapBuilder.build(this, vehicles)
        }.collect(collector)
    }

    private object VehicleMapBuilder {

        suspend fun build(
            collector: FlowCollector<Map<String, Vehicle>>,
            vehicles: Array<Vehicle>
        ) {
            collector.emit(
                vehicles.filterNotNull().associateBy { it.id }
            )
        }
    }
}
