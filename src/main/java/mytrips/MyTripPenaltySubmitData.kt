/*
 * Carries the e-mail and comment values entered on the penalty form.
 */
package mytrips

data class MyTripPenaltySubmitData(
    val email: String,
    val comment: String,
)
