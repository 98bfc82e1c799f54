/*
 * Immutable snapshot of the penalty form, starting in loading with no reasons.
 */
package mytrips

import app.error.ApiError

data class MyTripPenaltyViewState(
    val loading: Boolean = true,
    val error: ApiError? = null,
    val confirmDialog: Boolean = false,
    val contestedText: String = "",
    val reasonsList: Map<String, MyTripPenaltyCheckbox>? = null,
)
