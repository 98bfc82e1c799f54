/*
 * Projects each user from the source onto its ongoing trip, so collectors see a Trip or null for
 * every upstream user update.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.Trip
import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OngoingTripFlow(
    private val source: Flow<UserModel?>
) : Flow<Trip?> {

    override suspend fun collect(collector: FlowCollector<Trip?>) {
        source.collect(OngoingTripCollector(collector))
    }

    private class OngoingTripCollector(
        private val collector: FlowCollector<Trip?>
    ) : FlowCollector<UserModel?> {

        override suspend fun emit(value: UserModel?) {
            // A null user and a user without a trip both emit null.
            collector.emit(value?.ongoing_trip)
        }
    }
}
