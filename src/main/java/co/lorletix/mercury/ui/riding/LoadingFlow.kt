package co.lorletix.mercury.ui.riding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.riding.state.RidingViewState

// Maps every riding state to its loading flag.
internal class LoadingFlow(private val upstream: Flow<RidingViewState>) : Flow<Boolean> {

    /**
     * Emits the loading flag of every state, repeats included, without deduplication.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LoadingFlowCollector(collector))
    }
}
