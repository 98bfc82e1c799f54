/*
 * Builds the help screen's state from the region's feature flags and the user's beginner-mode
 * setting, and sends beginner-mode changes to the API. The collector started in init runs for the
 * lifetime of the ViewModel, and this class writes state only from that collector.
 */
package app.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.model.UpdateFeatureBody
import app.core2.ApiService
import app.extensions.retryWithBackoff
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.session.PaymentStore

class HelpViewModel(
    private val store: PaymentStore,
    val coreApi: ApiService,
) : ViewModel() {
    val state = MutableStateFlow(HelpViewState())

    init {
        // Combine emits only after each of the three flows has emitted once; a missing config
        // feature or null user becomes false.
        combine(
            store.regionConfig().map { it.features?.beginner_mode?.enabled ?: false },
            store.user.map { it?.beginner_mode ?: false },
            store.regionConfig().map { it.features?.reserve_omni?.enabled ?: false }
        ) { beginnerModeEnabled, beginnerMode, omniEnabled ->
            state.update {
                it.copy(
                    beginnerModeEnabled = beginnerModeEnabled,
                    beginnerModeState = beginnerMode,
                    omniEnabled = omniEnabled
                )
            }
        }
            .retryWithBackoff()
            .launchIn(viewModelScope)
    }

    fun setBeginnerMode(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failure is logged and dropped, and state is left unchanged.
            runCatching { coreApi.updateFeatures(UpdateFeatureBody(feature = "beginner_mode", value = value)) }
                .onFailure(Logger2::error)
        }
    }
}
