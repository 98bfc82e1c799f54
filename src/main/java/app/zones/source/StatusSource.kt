package app.zones.source

import app.zone.LineFeature
import app.zone.Zone
import app.zone.ZoneLoad
import kotlinx.coroutines.flow.Flow

/** A region's zones, their vehicle loads and its lines. */
interface StatusSource {
    fun zoneLoads(region: String): Flow<Map<String, ZoneLoad>>
    fun lines(region: String): Flow<List<LineFeature>>
    fun zones(region: String): Flow<List<Zone>?>
}
