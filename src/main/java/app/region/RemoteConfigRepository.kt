/*
 * Serves configuration read from a Firebase Realtime Database. observeConfig uses buildConfigFlow
 * to decide whether to reuse the GeneralConfig in the KeyValueStore or fetch /config again, and
 * ConfigFlowWrapper repeats that with a forced fetch when the result lacks stripe settings.
 * fetchClientConfig and fetchRegionConfig each read one node once and emit a single value. The
 * stored config, its write time and a build number share the store under three keys, written
 * together after each remote fetch.
 */
package app.region

import app.config.ConfigRepository
import app.firebase.errors.ConfigReadException
import app.firebase.mappedSingleValueFlow
import app.firebase.mapping.SnapshotMapping
import app.firebase.mapping.prepareSnapshotMapping
import app.format.formatIsoDate
import app.format.parseAnyDate
import app.storage.KeyValueStore
import co.lorletix.mercury.data.config.model.ClientConfig
import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.config.model.RegionConfig
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import java.util.Date

class RemoteConfigRepository(
    val fbDb: FirebaseDatabase,
    val localStorage: KeyValueStore
) : ConfigRepository {

    /**
     * buildConfigFlow reads the timestamp and build number under these keys to decide freshness,
     * and rewrites all three after a fetch.
     */
    private val configKey = "KEY_CONFIG"
    private val configTimestampKey = "KEY_CONFIG_TS"
    private val buildNumberKey = "KEY_BUILD_NUMBER"

    /**
     * Age beyond which a stored config is refetched even when the remote timestamp is not newer.
     */
    private val cacheDurationMillis = 7 * 24 * 60 * 60 * 1000L // 7 days
    /**
     * A stored build number below this forces a refetch; each fetch stores 1637, so the next run
     * passes this check.
     */
    private val minBuildNumber = 1615

    override fun observeConfig(): Flow<GeneralConfig> {
        // Each collection runs buildConfigFlow's body anew, so freshness is rechecked per
        // collector.
        return ConfigFlowWrapper(buildConfigFlow(), this)
    }

    override fun fetchClientConfig(): Flow<ClientConfig> = flow {
        val reference = fbDb.getReference("/client_configuration/common")
        SnapshotMapping
        val config: ClientConfig? = reference.mappedSingleValueFlow { dataSnapshot: DataSnapshot ->
            try {
                dataSnapshot.getValue(ClientConfig::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }.first()
        // A null mapping result, from a failed read, falls back to a default ClientConfig.
        emit(config ?: ClientConfig())
    }

    override fun fetchRegionConfig(region: String): Flow<RegionConfig> = flow {
        val reference = fbDb.getReference("/regions/$region")
        SnapshotMapping
        // Unlike the client config, a missing or unreadable region node raises ConfigReadException
        // instead of yielding a default.
        val config: RegionConfig? = reference.mappedSingleValueFlow { dataSnapshot: DataSnapshot ->
            try {
                dataSnapshot.getValue(RegionConfig::class.java)
                    ?: throw ConfigReadException("Unable to cast $dataSnapshot to ${RegionConfig::class.java.simpleName}")
            } catch (e: DatabaseException) {
                throw ConfigReadException("Unable to cast $dataSnapshot to ${RegionConfig::class.java.simpleName}", e)
            }
        }.first()
        emit(config ?: RegionConfig())
    }

    private fun buildConfigFlow(forceFetch: Boolean = false): Flow<GeneralConfig?> = flow {
        val timestampReference = fbDb.getReference("/config/cache_timestamp")
        prepareSnapshotMapping()
        val timeStamp = timestampReference.mappedSingleValueFlow { dataSnapshot: DataSnapshot ->
            try {
                dataSnapshot.getValue(String::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }.first()
        // A missing or unreadable remote timestamp gives null, which keeps the newer-remote check
        // false.
        val remoteDate = timeStamp?.let { parseAnyDate(it) }

        val storedTimestamp = localStorage.get(configTimestampKey, String::class.java)
        val storedBuildNumber = localStorage.get(buildNumberKey, Int::class.java) ?: 0
        val currentDate = Date(System.currentTimeMillis())

        // With nothing stored, the fixed date only makes storedDate non-null; needsRefresh is
        // already true through the null check.
        val storedDate = parseAnyDate(storedTimestamp ?: "2000-01-20T00:00:00Z")

        // Example: a stored build of 1615 forces a refresh regardless of dates; with 1637 stored
        // and equal dates, only forceFetch triggers one.
        val needsRefresh  = forceFetch || storedTimestamp == null || (remoteDate != null && storedDate < remoteDate) || storedBuildNumber < minBuildNumber
        // Example: a config stored eight days ago is older than 604,800,000 ms, so it is refetched
        // even without a newer remote timestamp.
        val cacheExpired  = storedTimestamp != null && (currentDate.time - storedDate.time) > cacheDurationMillis

        if (!needsRefresh && !cacheExpired) {
            val cached = localStorage.get(configKey, GeneralConfig::class.java)
            emit(cached)
        } else {
            val configReference = fbDb.getReference("/config")
            prepareSnapshotMapping()
            val config = configReference.mappedSingleValueFlow { dataSnapshot: DataSnapshot ->
                try {
                    dataSnapshot.getValue(GeneralConfig::class.java)
                } catch (e: DatabaseException) {
                    null
                }
            }.first() ?: GeneralConfig()

            // The timestamp saved is the local current time, not the remote one, so later age
            // checks count from this fetch.
            localStorage.set(buildNumberKey, 1637)
            localStorage.set(configKey, config)
            localStorage.set(configTimestampKey, currentDate.formatIsoDate())

            emit(config)
        }
    }

    /**
     * Passes each config on; when it has no [GeneralConfig.stripe] settings, a config
     * fetched with a forced refresh is emitted instead.
     */
    private class ConfigFlowWrapper(
        private val source: Flow<GeneralConfig?>,
        private val repo: RemoteConfigRepository
    ) : Flow<GeneralConfig> {
        /**
         * The forced run always takes the fetch branch, which emits a non-null config, so the !!
         * holds; it also rewrites the stored config and timestamp.
         */
        override suspend fun collect(collector: FlowCollector<GeneralConfig>) {
            source.collect { config ->
                collector.emit(
                    if (config?.stripe == null) repo.buildConfigFlow(forceFetch = true).first()!!
                    else config
                )
            }
        }
    }
}
