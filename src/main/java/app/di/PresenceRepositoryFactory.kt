package app.di

import app.core2.ApiService
import app.zones.ZoneRepository
import com.google.firebase.database.FirebaseDatabase
import keyvalue.KeyValueStore
import status.StatusSource

object PresenceRepositoryFactory : Function2<qt.a_2, nt.a_2, StatusSource> {
    fun createPresenceRepository(scope: qt.a_2, params: nt.a_2): StatusSource {
        val apiService = scope.e<ApiService>(ApiService::class, null, null)
        val keyValueStore = scope.e<KeyValueStore>(KeyValueStore::class, null, null)
        val database = scope.e<FirebaseDatabase>(FirebaseDatabase::class, null, null)
        // ZoneRepository takes the database first, although it is resolved last; keep this
        // argument order if the lookups above are rearranged. The result is exposed only as
        // StatusSource.
        return ZoneRepository(database, apiService, keyValueStore)
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): StatusSource {
        return createPresenceRepository(scope = p1, params = p2)
    }
}
