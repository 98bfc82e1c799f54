/*
 * Emits one map per vehicle array, keyed by vehicle id, and for duplicate ids associateBy keeps
 * the last vehicle.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle
import kotlinx.coroutines.flow.FlowCollector
import oo.O

public class VehicleMapBuilder :
    suspend (FlowCollector<Map<String, Vehicle>>, Array<Vehicle?>) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Map<String, Vehicle>>,
        array: Array<Vehicle?>
    ) {
        collector.emit(array.O().associateBy { it.id })
    }
}
