/*
 * Holds the state of the penalty contestation form: on creation it waits for the first user and
 * the first config that has penalty settings, then fills in the user's email and one checkbox per
 * contestation reason, localized for locale, and clears loading. The UI reads state, toggles
 * reasons through setReasonChecked and calls submit. Submit sends the checked reason, with the
 * form's email and comment, for contestationId and ends in either confirmDialog or an error.
 * contestationId must be set before submit.
 */
package mytrips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.model.ContestPenaltyBody
import app.core2.ApiService
import app.error.ApiError
import app.error.mapToApiError
import app.format.lookupLocalized
import app.session.PaymentStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyTripPenaltyViewModel(
    private val store: PaymentStore,
    val coreApi: ApiService,
    val locale: String,
) : ViewModel() {

    private val mutableState = MutableStateFlow(MyTripPenaltyViewState())

    val state: StateFlow<MyTripPenaltyViewState> = mutableState

    var contestationId: String? = null

    init {
        // take(1) means later user or config emissions never refresh the form; if
        // contestation_reasons is null, reasonsList stays null.
        combine(
            store.user.filterNotNull(),
            // Only configs that carry penalty settings are relevant here.
            store.generalConfigFlow.filterNotNull().filter { it.penalties != null },
        ) { user, config ->
            user.email.orEmpty() to config.penalties?.contestation_reasons?.associate {
                it.key to MyTripPenaltyCheckbox(
                    label = it.value?.lookupLocalized(locale).orEmpty(),
                )
            }
        }.take(1).onEach { (email, contestationReasons) ->
            mutableState.update {
                it.copy(
                    loading = false,
                    contestedText = email,
                    reasonsList = contestationReasons,
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Keeps at most one reason checked. With reasons a and b and a checked, calling (b, true)
     * gives a=false, b=true, while (b, false) unchecks all. Does nothing while reasonsList is
     * null.
     */
    fun setReasonChecked(reason: String, checked: Boolean) {
        mutableState.update {
            it.copy(
                reasonsList = it.reasonsList?.mapValues { (k, v) ->
                    v.copy(checked = k == reason && checked)
                }
            )
        }
    }

    fun resetState() {
        mutableState.update {
            it.copy(
                error = null,
                confirmDialog = false,
            )
        }
    }

    fun submit(data: MyTripPenaltySubmitData) {
        resetState()

        viewModelScope.launch {
            mutableState.update {
                it.copy(loading = true)
            }

            // A null contestationId or no checked reason makes !! throw inside runCatching, so the
            // call ends in the error state rather than escaping. If several reasons were checked,
            // the first key in map order is sent.
            runCatching {
                coreApi.contestPenalty(
                    contestationId!!,
                    ContestPenaltyBody(
                        email = data.email,
                        comment = data.comment,
                        reason = state.value.reasonsList?.filterValues { it.checked }?.keys
                            ?.firstOrNull()!!,
                    )
                )
            }.onSuccess {
                mutableState.update {
                    it.copy(
                        loading = false,
                        confirmDialog = true,
                    )
                }
            }.onFailure { error ->
                mutableState.update {
                    it.copy(
                        loading = false,
                        error = error.mapToApiError() ?: ApiError(),
                    )
                }
            }
        }
    }
}
