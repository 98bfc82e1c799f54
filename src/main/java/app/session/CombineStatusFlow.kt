/*
 * Merges four keyed config and status streams, each wrapped by withTimeouts, into one flow and
 * forwards every combined value to the caller's collector.
 */
package app.session

import config.ConfigRepository
import extensions.withTimeouts
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import status.StatusSource

class CombineStatusFlow(
    private val configRepository: ConfigRepository,
    private val statusSource: StatusSource,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        key: String,
    ) {
        // combine waits until all four sources have emitted once, then calls RegionDataAction with
        // the latest value of each whenever any of them emits.
        val combined =
            combine(
                withTimeouts(configRepository.observe(key)),
                withTimeouts(configRepository.observeAll()),
                withTimeouts(statusSource.observe(key)),
                withTimeouts(statusSource.observeUpdates(key)),
                RegionDataAction(),
            )
        // Suspends until the combined flow completes.
        collector.emitAll(combined)
    }
}
