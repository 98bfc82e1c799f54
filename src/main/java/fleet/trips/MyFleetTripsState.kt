/*
 * Holds one immutable snapshot of the trips, the paging flag, the loading flag and the last error.
 */
package fleet.trips

import model.Trip

data class  MyFleetTripsState (
    val data: List<Trip> = emptyList<Trip>(),
    val hasMore: Boolean = true,
    val isLoading: Boolean = true,
    val error: Throwable? = null
)
