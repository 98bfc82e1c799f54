/*
 * Holds the state of a screen that fills in a missing user address. On creation it reads the
 * current user from the store. submitAddress then sends an address to the API under the stored
 * uid. Both operations set isLoading first and then run in viewModelScope. Each either writes its
 * result into the StateFlow or keeps the thrown error in state. isFinished becomes true only after
 * updateUser returns without throwing.
 */
package app.missinginfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core2.ApiService
import app.session.PaymentStore
import co.lorletix.mercury.data.user.model.Address
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MissingInfoViewModel(
    val store: PaymentStore,
    val coreApi: ApiService,
    val gson: Gson
) : ViewModel() {

    private val mutableState = MutableStateFlow(MissingInfoViewState())
    val state: StateFlow<MissingInfoViewState> = mutableState

    init {
        loadUser()
    }

    fun loadUser() {
        // A retry clears the previous error so the view stops showing it while the user loads
        // again.
        mutableState.update { state -> state.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                mutableState.update { state ->
                    state.copy(isLoading = false, user = store.user.first())
                }
            } catch (error: Throwable) {
                mutableState.update { state ->
                    state.copy(isLoading = false, error = error)
                }
            }
        }
    }

    fun submitAddress(address: Address) {
        mutableState.update { state -> state.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                // If the store holds a null uid, the !! throws NullPointerException, which the
                // catch below reports as the error.
                val uid = store.uid.first()!!
                // Serializing the Address to JSON and parsing it back yields a map of its
                // serialized field names; Gson parses any numeric field in such a map as Double.
                coreApi.updateUser(uid, gson.fromJson(gson.toJson(address), Map::class.java) as Map<String, Any>)
                // Only isFinished changes here, and isLoading keeps the true value set above.
                mutableState.update { state ->
                    state.copy(isFinished = true)
                }
            } catch (error: Throwable) {
                mutableState.update { state ->
                    state.copy(isLoading = false, error = error)
                }
            }
        }
    }

}
