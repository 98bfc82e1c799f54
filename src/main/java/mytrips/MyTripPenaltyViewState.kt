package mytrips

import app.error.ApiError

/**
 * Starts loading, and contestationReasons stays null until penalty settings arrive.
 */
data class MyTripPenaltyViewState(
    val loading: Boolean = true,
    val error: ApiError? = null,
    val showSuccess: Boolean = false,
    val userEmail: String = "",
    val contestationReasons: Map<String, MyTripPenaltyCheckbox>? = null,
)
