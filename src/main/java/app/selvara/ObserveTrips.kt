/*
 * Re-emits the view model's zone message state flow into the given collector; the second argument
 * is unused.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ObserveTrips(private val vm: RideViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ZoneMessageState>, it: Unit) {
        collector.emitAll(vm.zoneMessageState)
    }
}
