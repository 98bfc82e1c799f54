package app.session

import kotlinx.coroutines.flow.FlowCollector

// Emits true to the collector
class EmitTrueFlow() {
    suspend operator fun invoke(flow: FlowCollector<Any?>) {
        // Suspends until the collector accepts the value; emits exactly once.
        flow.emit(true)
    }
}
