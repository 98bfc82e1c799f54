/*
 * Re-emits the view model's trip-states map flow into the given collector; the second argument is
 * unused.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ObserveRegionPositions(private val vm: RideViewModel) {
    suspend operator fun invoke(collector: FlowCollector<TripStatesMapState>, it: Any?) {
        collector.emitAll(vm.tripStatesMapState)
    }
}
