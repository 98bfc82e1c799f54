/*
 * Wraps a suspend action so that a single Unit is emitted to the collector once the action
 * finishes.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector

internal class ActionThenEmit(
    private val action: suspend () -> Unit,
) : suspend (FlowCollector<Unit>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>) {
        action()
        collector.emit(Unit)
    }
}
