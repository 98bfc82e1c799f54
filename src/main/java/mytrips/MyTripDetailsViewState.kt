/*
 * Immutable snapshot of the trip details screen that starts in the loading state with no data;
 * each accessor function returns its field unchanged.
 */
package mytrips

import model.Trip
import com.google.android.gms.maps.model.LatLng

data class MyTripDetailsViewState(
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val trip: Trip? = null,
    val tripPath: List<LatLng>? = null,
    val showPaymentDetails: Boolean = false,
) {
    fun tripSummary(): Trip? = trip
    fun isRefreshing(): Boolean = isLoading
    fun error(): Throwable? = error
    fun routeLatLng(): List<LatLng>? = tripPath
    fun shouldShowPayments(): Boolean = showPaymentDetails
}
