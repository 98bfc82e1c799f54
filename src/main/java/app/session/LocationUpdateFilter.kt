package app.session

import co.lorletix.mercury.entities.PonyLocation
import kotlinx.coroutines.flow.FlowCollector

class LocationUpdateFilter(
    private val collector: FlowCollector<PonyLocation>,
) : FlowCollector<PonyLocation> {
    override suspend fun emit(value: PonyLocation) {
        // Passes a location on only if none is stored yet or it lies more than 1000 from the stored one
        val shouldEmit =
            if (AppSession.lastLocation() != null) {
                (AppSession.lastLocation()?.distanceTo(value) ?: 0.0) > 1000.0
            } else {
                true
            }
        if (shouldEmit) {
            // Stored before forwarding, so the next location is measured from this one.
            AppSession.setLastLocation(value)
            collector.emit(value)
        }
    }
}
