/*
 * Holds a penalty checkbox's label text and whether it is ticked, unticked by default.
 */
package mytrips

data class MyTripPenaltyCheckbox(
    val label: String,
    val checked: Boolean = false,
)
