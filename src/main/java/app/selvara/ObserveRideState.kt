/*
 * Re-emits the view model's trip session state flow into the given collector; the second argument
 * is unused.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ObserveRideState(private val vm: RideViewModel) {
    suspend operator fun invoke(collector: FlowCollector<TripSessionState>, it: Unit) {
        collector.emitAll(vm.tripSessionStateState)
    }
}
