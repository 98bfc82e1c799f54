/*
 * Passes on only true values, so false and null never reach the downstream collector.
 */
package co.lorletix.mercury.ui.vehicle

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector(
    private val downstream: FlowCollector<Boolean?>,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        if (value == true) downstream.emit(value)
    }
}
