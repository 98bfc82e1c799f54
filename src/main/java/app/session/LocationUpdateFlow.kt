/*
 * Each collection routes the source through LocationUpdateFilter, so only locations passing its
 * distance check against AppSession's stored location reach the collector.
 */
package app.session

import co.lorletix.mercury.entities.PonyLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationUpdateFlow(
    private val source: Flow<PonyLocation>,
) : Flow<PonyLocation> {
    override suspend fun collect(collector: FlowCollector<PonyLocation>) {
        source.collect(LocationUpdateFilter(collector))
    }
}
