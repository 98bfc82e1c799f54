/*
 * Forwards every value the repository observes for a key into the given collector, suspending
 * until that repository flow completes.
 */
package app.session

import pony.angel.AngelRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class KeyedFlowCollector(
    private val repository: AngelRepository,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        key: String,
    ) {
        val source = repository.observe(key)
        collector.emitAll(source)
    }
}
