package mytrips

import model.Trip

/** The state of the trip history: the trips loaded so far (newest first), a page load running, the last failure. */
data class MyTripsUiState(
    val trips: List<Trip> = emptyList(),
    val isLoading: Boolean = false,
    val error: Throwable? = null,
)
