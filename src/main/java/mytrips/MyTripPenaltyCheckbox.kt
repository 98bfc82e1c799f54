package mytrips

/**
 * checked defaults to false, so a new option starts unticked.
 */
internal data class MyTripPenaltyCheckbox(
    val text: String,
    val checked: Boolean = false,
)
