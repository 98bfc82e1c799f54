/*
 * Forwards each Unit it receives to the wrapped collector as true.
 */
package app.selvara

import kotlinx.coroutines.flow.FlowCollector

public class BooleanEmitter(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        collector.emit(true)
    }
}
