/*
 * Sends only the isLoading flag of each riding state downstream, one emission per state, with
 * repeated values included.
 */
package co.lorletix.mercury.ui.riding

import kotlinx.coroutines.flow.FlowCollector
import app.riding.state.RidingViewState

internal class LoadingFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<RidingViewState> {

    override suspend fun emit(value: RidingViewState) {
        downstream.emit(value.isLoading)
    }
}
