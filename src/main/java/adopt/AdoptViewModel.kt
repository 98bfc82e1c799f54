/*
 * Holds the free-trial screen state in a StateFlow that two paths change. observeUser turns each
 * user from the payment store into a free-trial eligibility flag. applyFreeTrial posts the user's
 * phone number to the API and records either success or the thrown error. Each change goes through
 * update with copy, so any field a step does not name keeps its value.
 */
package adopt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.lorletix.mercury.data.aap.model.FreeTrialBody
import co.lorletix.mercury.data.user.model.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.session.PaymentStore
import pony.angel.AngelApi
import kotlinx.coroutines.Dispatchers

class AdoptViewModel(
    val store: PaymentStore,
    val angelApi: AngelApi,
) : ViewModel() {

    private val stateFlow = MutableStateFlow(AdoptViewState())

    val state: StateFlow<AdoptViewState> get() = stateFlow

    fun observeUser() {
        stateFlow.update { it.copy(isLoading = true, error = null) }
        // distinctUntilChanged drops repeated results, so a user change that leaves eligibility
        // the same writes nothing. Each call launches another collector in viewModelScope.
        UserFreeTrialFlow(store.user).distinctUntilChanged()
            .onEach { canUseFreeTrial ->
                stateFlow.update {
                    it.copy(canUseFreeTrial = canUseFreeTrial, isLoading = false)
                }
            }.launchIn(viewModelScope)
    }

    private class UserFreeTrialFlow(
        private val source: Flow<UserModel?>,
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(UserFreeTrialCollector(collector))
        }

        private class UserFreeTrialCollector(
            private val downstream: FlowCollector<Boolean>,
        ) : FlowCollector<UserModel?> {

            override suspend fun emit(value: UserModel?) {
                // A user is eligible only when neither flag is true. A null user or a null flag
                // counts as false, so a null user yields true.
                val canUseFreeTrial = !(value?.isAngel ?: false) && !(value?.isAAPFreeTrial ?: false)
                downstream.emit(canUseFreeTrial)
            }
        }
    }

    fun resetState() {
        stateFlow.update { it.copy(isLoading = false, error = null, showSuccess = false) }
    }

    fun applyFreeTrial() {
        stateFlow.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch(Dispatchers.IO) {
            // Any throwable from reading the user, the API call or the update lands in onFailure,
            // which turns loading off and stores it as the error.
            runCatching {
                val user = store.user.first()!!
                val phoneNumber = user.phoneNumber.orEmpty()
                angelApi.freeTrial(FreeTrialBody(phoneNumber))
                // Loading ends with the success, so the screen shows its dialog.
                stateFlow.update { it.copy(isLoading = false, showSuccess = true) }
            }.onFailure { error ->
                stateFlow.update { it.copy(isLoading = false, error = error) }
            }
        }
    }
}
