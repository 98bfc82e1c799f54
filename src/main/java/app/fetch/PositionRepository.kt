/*
 * Loads a trip route on the IO context, mapping each coordinate pair to a Position; an empty id
 * skips the API call.
 */
package app.fetch

import app.core2.ApiService
import app.extensions.withIoContext
import co.lorletix.mercury.entities.Position

class PositionRepository(private val coreApi: ApiService) : Fetcher {

    override suspend fun fetch(tripId: String): List<Position> = withIoContext {
        if (tripId.isEmpty()) return@withIoContext emptyList()

        coreApi
            .getTripRoute(tripId)
            .coordinates
            .map {
                // Arguments are the pair reversed: index 1 first, then index 0.
                Position(
                    it[1],
                    it[0],
                )
            }
    }
}
