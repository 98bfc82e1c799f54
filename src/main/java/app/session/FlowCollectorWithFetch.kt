/*
 * Lambda-shaped transform that re-emits every item the status source fetches for one query value.
 */
package app.session

import app.status.StatusSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits everything fetched for the given value
class FlowCollectorWithFetch(private val query: StatusSource) :
    suspend FlowCollector<Any?>.(String?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: String?) {
        // Collects until the fetched flow ends.
        collector.emitAll(query.fetch(value))
    }
}
