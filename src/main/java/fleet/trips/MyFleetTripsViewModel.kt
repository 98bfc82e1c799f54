/*
 * Loads the stored user's trips and exposes them as a single state flow, starting the first load
 * during construction.
 */
package fleet.trips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session.PaymentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pony.angel.AngelApi

class MyFleetTripsViewModel(
    val store: PaymentStore,
    val angelApi: AngelApi
): ViewModel() {

  val state = MutableStateFlow(MyFleetTripsState())

  val stateFlow: StateFlow<MyFleetTripsState>
    get() = state

  init {
    loadTrips()
  }

  fun loadTrips(discountReason: String? = null) {

    state.update { it.copy(isLoading = true, error = null) }

    // Without a reason the list restarts empty; with one, the fetched trips are appended to the
    // existing ones.
    if (discountReason == null) {
      state.update { it.copy(data = emptyList()) }
    }

    viewModelScope.launch(Dispatchers.IO) {
      runCatching {
        // A null uid throws here, and runCatching stores that, or any API failure, in error.
        val uid = store.uid.first()!!
        val response = angelApi.getTrips(uid, discountReason)
        state.update {
          it.copy(
              data = it.data + response.data,
              hasMore = response.has_more
          )
        }
      }.onFailure { throwable ->
        state.update { it.copy(error = throwable) }
      }

      // This runs after both success and failure, so isLoading is always cleared.
      state.update { it.copy(isLoading = false) }
    }

  }

}
