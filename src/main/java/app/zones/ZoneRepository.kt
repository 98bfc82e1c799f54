/*
 * Supplies region data from three sources. Zone loads come live from a Firebase Realtime Database
 * path, parsed child by child. Lines come from one API call. Zones are fetched over the API and
 * cached per region in key-value storage. While a build-number entry exists for the region, the
 * saved fetch timestamp is sent as if-modified-since, and a response without zones falls back to
 * the cached array.
 */
package app.zones

import app.core2.ApiService
import app.firebase.mappedValueFlow
import app.format.formatIsoDate
import app.storage.KeyValueStore
import app.zone.LineFeature
import app.zone.Zone
import app.zone.ZoneLoad
import app.zones.source.StatusSource
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ZoneRepository(
    private val database: FirebaseDatabase,
    val coreApi: ApiService,
    val localStorage: KeyValueStore,
) : StatusSource {

    /**
     * Each prefix is joined with the region name, so every region keeps its own zones, timestamp
     * and build-number entry.
     */
    private val regionKeyPrefix = "KEY_REGION_"
    private val storageTimestampKeyPrefix = "KEY_STORAGE_REGION_TS_"
    private val buildNumberKeyPrefix = "KEY_BUILD_NUMBER_"

    override fun zoneLoads(region: String): Flow<Map<String, ZoneLoad>> {
        return database.getReference("/zones_jauge/" + region)
            .mappedValueFlow(SnapshotMapMapper)
    }

    override fun lines(region: String): Flow<List<LineFeature>> = flow {
        emit(coreApi.getLines(region).lines)
    }

    /**
     * The uncached fetch runs only when the first result is null. Its first emission is taken, so
     * each collection yields one list.
     */
    override fun zones(region: String): Flow<List<Zone>?> =
        zonesFlow(region = region, withCache = true).map { zones ->
            // Nothing usable cached: fetch again without if-modified-since
            zones ?: zonesFlow(region = region, withCache = false).first()!!
        }

    private fun zonesFlow(region: String, withCache: Boolean): Flow<List<Zone>?> = flow {
        val lastModifiedDate = getLastModifiedDate(region)
        // Only send if-modified-since if we have a locally stored build number
        val lastModified = if(lastModifiedDate != null && withCache) lastModifiedDate else null
        val contentResponse = coreApi.getZones(ifModifiedSince = lastModified)
        // A null body and a null zones field both lead to the cached fallback below.
        val zones = contentResponse.body()?.zones
        if (zones != null) {
            localStorage.set(
                key = regionKeyPrefix + region,
                item = zones
            )
            // The timestamp is the device's time at this fetch, formatted as an ISO date, and it
            // becomes the next if-modified-since value.
            localStorage.set(
                key = storageTimestampKeyPrefix + region,
                item = Date().formatIsoDate()
            )
            localStorage.set(
                key = buildNumberKeyPrefix + region,
                item = 1637
            )
            emit(zones)
        } else {
            // No zones in the response: fall back to the locally stored ones
            val storedZones = localStorage.get(regionKeyPrefix + region, Array<Zone>::class.java)
            emit(storedZones?.toList())
        }
    }

    private fun getLastModifiedDate(region: String): String? {
        // Without a build-number entry no timestamp is returned, so the next request omits
        // if-modified-since.
        return if (isSameBuildNumber(region)) {
            localStorage.get(storageTimestampKeyPrefix + region, String::class.java)
        } else {
            null
        }
    }

    private fun isSameBuildNumber(region: String): Boolean {
        val storedBuildNumber = localStorage.get(buildNumberKeyPrefix + region, Int::class.java)
        return storedBuildNumber != null
    }

    object SnapshotMapMapper : (DataSnapshot) -> Map<String, ZoneLoad> {
        override fun invoke(dataSnapshot: DataSnapshot): Map<String, ZoneLoad> {
            // Children that fail to parse are dropped instead of failing the whole map. The key of
            // each kept child becomes its map key.
            return dataSnapshot.children.mapNotNull { snapshot ->
                SnapshotValueParser.invoke(snapshot)?.let { zoneLoad ->
                    snapshot.key!! to zoneLoad
                }
            }.toMap()
        }
    }

    private object SnapshotValueParser : (DataSnapshot) -> ZoneLoad? {
        override fun invoke(dataSnapshot: DataSnapshot): ZoneLoad? {
            // A DatabaseException during conversion becomes null, which the map mapper skips.
            // Other exceptions still propagate.
            return try {
                dataSnapshot.getValue(ZoneLoad::class.java)
            } catch (error: DatabaseException) {
                null
            }
        }
    }

}
