/*
 * Loads one trip's details in the background and exposes them as a read-only StateFlow of view
 * state. loadTripDetails marks loading and clears any old error. Then, on the IO dispatcher, it
 * fetches the trip, its positions and the first non-null region config in turn, and writes one
 * combined state. Any throwable ends loading and is stored as the error, leaving earlier trip data
 * in place.
 */
package mytrips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core2.ApiService
import app.fetch.Fetcher
import app.session.PaymentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MyTripDetailsViewModel(
    private val store: PaymentStore,
    private val coreApi: ApiService,
    private val journeysGateway: Fetcher,
) : ViewModel() {

    private val mutableState = MutableStateFlow(MyTripDetailsViewState())
    val state: StateFlow<MyTripDetailsViewState> = mutableState

    fun loadTripDetails(tripId: String) {
        mutableState.value = mutableState.value.copy(isLoading = true, error = null)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val trip = coreApi.getTrip(tripId)
                val positions = journeysGateway.fetch(journeyId = tripId)
                // An empty position list is stored as null rather than as an empty path.
                val tripPath = positions.map { it.latLng }.ifEmpty { null }
                val regionConfig = store.regionConfigFlow.filterNotNull().first()
                // Needs the region flag to be exactly true; a null hide flag on the trip does not
                // hide the block.
                val showPaymentDetails = regionConfig.features?.payment_details_block?.enabled == true && trip.hidePaymentDetailsBlock != true
                mutableState.value = mutableState.value.copy(
                    isLoading = false,
                    trip = trip,
                    tripPath = tripPath,
                    showPaymentDetails = showPaymentDetails,
                )
            } catch (throwable: Throwable) {
                mutableState.value = mutableState.value.copy(
                    isLoading = false,
                    error = throwable,
                )
            }
        }
    }
}
