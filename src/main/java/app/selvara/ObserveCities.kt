/*
 * Re-emits the view model's vehicle state holder flow into the given collector; the second
 * argument is unused.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ObserveCities(private val vm: RideViewModel) {
    suspend operator fun invoke(collector: FlowCollector<VehicleStateHolder>, it: Unit) {
        collector.emitAll(vm.vehicleStateHolder)
    }
}
