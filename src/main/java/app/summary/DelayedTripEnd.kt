/*
 * Suspending block run in a coroutine scope: it waits, then records a trip summary view tracking
 * event.
 */
package app.summary

import app.analytics.EventTracker
import app.analytics.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class DelayedTripEnd : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // The wait is 5000 ms; if the scope is cancelled during it, the event is never tracked.
        delay(5000)
        EventTracker.track(TrackingEvent.TripSummaryView())
    }
}
