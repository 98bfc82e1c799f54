/*
 * Builds a flow of vehicle maps from several vehicle flows by passing the collector, the sources,
 * an array factory sized to them and the map builder together to a.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import op.a

@Suppress("OPT_IN_USAGE")
public class VehicleMapFlow(
    private val sources: Array<Flow<Vehicle?>>
) : Flow<Map<String, Vehicle>> {

    override suspend fun collect(collector: FlowCollector<Map<String, Vehicle>>) {
        a(
            collector,
            sources,
            VehicleArrayFactory(sources),
            VehicleMapBuilder()
        )
    }
}
