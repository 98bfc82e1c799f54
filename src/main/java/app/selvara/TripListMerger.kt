/*
 * Returns the trip list when it is present; otherwise a non-null reservation is passed to e, and
 * when both are null n() is returned.
 */
package app.selvara

import co.lorletix.mercury.data.user.model.Trip
import oo.e
import oo.n

@Suppress("PublicApiImplicitType")
internal class TripListMerger : suspend (List<Trip>?, Trip?) -> List<Trip> {

    override suspend fun invoke(tripList: List<Trip>?, reservation: Trip?): List<Trip> =
        combine(tripList, reservation)

    public suspend fun combine(
        tripList: List<Trip>?,
        reservation: Trip?
    ): List<Trip> {
        return tripList ?: (reservation?.let { e(it) } ?: n())
    }
}
