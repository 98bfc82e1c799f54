package app.session

import app.status.StatusSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

// Follows the fetched status for the latest query when enabled
class ConditionalFlowCollector(
    private val status: StatusSource
) {
    suspend operator fun invoke(stateReady: Boolean): Flow<Any?> {
        // When not ready, emits one empty map and then completes.
        if (!stateReady) return flowOf(emptyMap<String, Any>())
        // transformLatest cancels an in-flight fetch when a new query arrives.
        return AppSession.instance.queryFlow().transformLatest(FlowCollectorWithFetch(status))
    }
}
