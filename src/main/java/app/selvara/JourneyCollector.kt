/*
 * Re-emits the view model's trip-states holder flow into the given collector; the second argument
 * is unused.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class JourneyCollector(private val vm: RideViewModel) {
    suspend operator fun invoke(collector: FlowCollector<TripStatesState>, it: Unit) {
        collector.emitAll(vm.tripStatesStateHolder)
    }
}
