/*
 * Summarizes a ride: currency defaults to euros and the group flag to false, while distance,
 * duration in seconds, CO2, cost and trips stay null when absent.
 */
package co.lorletix.mercury.data.user.model

data class SummaryInfos (val currency: String = "EUR",
                         val distance: Int? = null,
                         @JvmField val is_group_ride: Boolean = false,
                         val length_in_sec: Double? = null,
                         val total_co2: Double? = null,
                         val total_cost: Int? = null,
                         val trips: Map<String, String>? = null)
