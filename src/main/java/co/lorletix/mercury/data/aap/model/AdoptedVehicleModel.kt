/*
 * Describes one adopted vehicle read from Firebase Realtime Database, nesting its revenue as an
 * AAPRevenueModel; every parameter has a default, giving the no-argument constructor the database
 * mapper needs.
 */
package co.lorletix.mercury.data.aap.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class AdoptedVehicleModel(
    val totalRevenue: AAPRevenueModel = AAPRevenueModel(),
    val gender: String = "",
    val name: String = "",
    val region: String = "",
    val totalRides: Int = 0,
    val presaleDate: String? = null,
    val acquisitionDate: String = "",
    val insuranceEnd: String = "",
    val aap_status_localized: String = "",
    @JvmField val is_visible_on_the_map: Boolean = false,
    val status: String = "AVAILABLE",
    val vehicle_model: String = "",
    val vehicle_type: String = "bicycle",
    @JvmField val isReservedForAngel: Boolean = false,
    val guarantee_type: String? = null,
    val guarantee_number_paid_trips: Int? = 0,
    val total_paid_trips_done: Int? = 0,
    val vehicle_id: String? = null,
    val age_in_days: Int = 0
) {
    /**
     * Only HIDDEN and WAREHOUSE count as unavailable; the default AVAILABLE or any other string,
     * even empty, yields true.
     */
    val available: Boolean get() = status != "HIDDEN" && status != "WAREHOUSE"
}
