/*
 * Turns a flow of riding view states into a flow of vehicle ids by collecting the source through a
 * VehicleIdEmitter.
 */
package app.selvara

import app.riding.state.RidingViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("OPT_IN_USAGE")
public class VehicleIdFlow(private val source: Flow<RidingViewState>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(VehicleIdEmitter(collector))
    }
}
