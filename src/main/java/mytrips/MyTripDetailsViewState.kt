package mytrips

import app.api.model.Trip
import com.google.android.gms.maps.model.LatLng

/**
 * isLoading starts true, so the screen shows loading before any request.
 */
internal data class MyTripDetailsViewState(
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val trip: Trip? = null,
    val tripPath: List<LatLng>? = null,
    val showPaymentDetails: Boolean = false,
)
