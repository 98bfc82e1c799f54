package app.summary

import co.lorletix.mercury.data.config.model.UserReportConfig
import com.google.android.gms.maps.model.LatLng

/** The ride summary: loading until the user's last summary arrives, then its texts, route and feedback setup. */
data class UiState(
    val isLoading: Boolean = true,
    val isSubmitting: Boolean = false,
    /** The trip of each vehicle of the ride, by vehicle id. */
    val categoryMap: Map<String, String>? = null,
    val vehicleType: String? = null,
    val durationText: String? = null,
    val costText: String? = null,
    val route: List<LatLng>? = null,
    val co2Text: String? = null,
    val mapValue: LatLng? = null,
    val isShortRide: Boolean = false,
    val isGroupRide: Boolean = false,
    val referralCoupon: String? = null,
    val userReportConfig: UserReportConfig? = null,
)
