package co.lorletix.mercury.ui.riding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.riding.state.RidingViewState

// Maps every riding state to the ids of its vehicles.
internal class VehicleIdsFlow(private val upstream: Flow<RidingViewState>) : Flow<List<String>> {

    /**
     * Each collect starts a fresh upstream collection with a new collector.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(VehicleIdsCollector(collector))
    }
}
