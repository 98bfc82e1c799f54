/*
 * Provides StatusSource as a ZoneRepository over the Firebase database, ApiService and key-value
 * store, all resolved from Koin by type.
 */
package app.di

import app.core2.ApiService
import app.zones.ZoneRepository
import com.google.firebase.database.FirebaseDatabase
import app.storage.KeyValueStore
import app.zones.source.StatusSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PresenceRepositoryFactory : Function2<Scope, ParametersHolder, StatusSource> {
    fun createPresenceRepository(scope: Scope, params: ParametersHolder): StatusSource {
        val apiService = scope.get<ApiService>()
        val keyValueStore = scope.get<KeyValueStore>()
        val database = scope.get<FirebaseDatabase>()
        // The lookups run in a different order from the constructor's. The arguments are reordered
        // here to database, then service, then store.
        return ZoneRepository(database, apiService, keyValueStore)
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): StatusSource {
        return createPresenceRepository(scope = p1, params = p2)
    }
}
