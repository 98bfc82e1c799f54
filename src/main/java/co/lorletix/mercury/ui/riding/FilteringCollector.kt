package co.lorletix.mercury.ui.riding

import kotlinx.coroutines.flow.FlowCollector

// Emits to the downstream collector only when the value is true.
class FilteringCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False is dropped without an emit, and repeated true values all pass through.
        if (value) downstream.emit(value)
    }
}
