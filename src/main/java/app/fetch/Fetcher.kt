package app.fetch

import co.lorletix.mercury.entities.Position

interface Fetcher {
  /**
   * Returns the positions of a journey.
   */
  suspend fun fetch(journeyId: String): List<Position>
}
