package fleet.trips

/**
 * Starts as loading, matching the load the view model begins in init.
 */
data class  MyFleetTripsState (
    val data: List<Any> = emptyList<Any>(),
    val hasMore: Boolean = true,
    val isLoading: Boolean = true,
    val error: Throwable? = null
)
