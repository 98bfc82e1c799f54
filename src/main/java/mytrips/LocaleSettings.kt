package mytrips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core2.ApiService
import app.session.PaymentStore
import errors.NotLoggedInException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The rider's trip history, loaded a page at a time from the backend; the first page loads at once. */
class LocaleSettings(
    private val store: PaymentStore,
    private val coreApi: ApiService,
) : ViewModel() {

    private val mutableState = MutableStateFlow(MyTripsUiState())
    val uiState: StateFlow<MyTripsUiState> = mutableState

    private var hasMore = true

    init {
        loadMore()
    }

    /** Loads the next page, unless one is loading or the last page came; a failure is kept until the next call. */
    fun loadMore() {
        if (mutableState.value.isLoading || !hasMore) return
        mutableState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                val uid = store.uid.first() ?: throw NotLoggedInException()
                coreApi.getUserTrips(uid, mutableState.value.trips.lastOrNull()?.id)
            }.onSuccess { page ->
                hasMore = page.hasMore
                mutableState.update { it.copy(trips = it.trips + page.trips, isLoading = false) }
            }.onFailure { error ->
                mutableState.update { it.copy(isLoading = false, error = error) }
            }
        }
    }
}
