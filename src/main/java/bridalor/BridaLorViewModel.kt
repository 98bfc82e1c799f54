/*
 * Fetches AngelOpsReport pages for the stored user id and exposes them as a read-only state flow.
 * Construction starts the first load, and later calls pass a skip value to append a further page.
 * Each load sets the loading flag, fetches on the IO dispatcher, then clears the flag whether the
 * fetch succeeded or failed.
 */
package bridalor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session.PaymentStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import pony.angel.AngelApi

class BridaLorViewModel(
    val store: PaymentStore,
    val angelApi: AngelApi
) : ViewModel() {

    private val _state = MutableStateFlow(MyBridaLorState())

    val state: StateFlow<MyBridaLorState>
        get() = _state

    init {
        load()
    }

    fun load(skip: String? = null) {
        // Page loads are dropped while another load is running, but a load with a null skip always
        // goes ahead.
        if (skip != null && _state.value.isLoading) return

        _state.update { it.copy(isLoading = true, error = null) }

        // If skip is null, it's the first fetch, and the
        // list should be reset. Otherwise, we want to
        // continue to append the data here
        if (skip == null) {
            _state.update { it.copy(data = listOf()) }
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The uid flow's first value must be non-null; a null throws here and is stored as
                // the error by the catch below.
                val uid = store.uid.first()!!
                val response = angelApi.fetchBridaLor(uid, skip)

                _state.update {
                    it.copy(
                            data = it.data + response.data,
                            hasMore = response.has_more
                    )
                }

            } catch (e: Throwable) {
                _state.update { it.copy(error = e) }
            }

            _state.update { it.copy(isLoading = false) }
        }
    }
}
