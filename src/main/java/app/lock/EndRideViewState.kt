/*
 * Immutable screen state with a loading flag, an optional error and an end flag.
 */
package app.lock

data class EndRideViewState(
    val loading: Boolean = false,
    val error: Throwable? = null,
    val end: Boolean = false,
)
