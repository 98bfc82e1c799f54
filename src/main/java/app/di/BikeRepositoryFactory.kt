/*
 * Supplies ConfigRepository as a RemoteConfigRepository built from the Firebase database and the
 * key-value store that Koin resolves. invoke forwards to createBikeRepository.
 */
package app.di

import app.region.RemoteConfigRepository
import com.google.firebase.database.FirebaseDatabase
import app.config.ConfigRepository
import app.storage.KeyValueStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BikeRepositoryFactory : Function2<Scope, ParametersHolder, ConfigRepository> {
    fun createBikeRepository(scope: Scope, params: ParametersHolder): ConfigRepository {
        // Both lookups are by type alone. If either definition is missing, Koin's get throws
        // before the repository exists.
        return RemoteConfigRepository(
            scope.get<FirebaseDatabase>(),
            scope.get<KeyValueStore>()
        )
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): ConfigRepository {
        return createBikeRepository(scope = p1, params = p2)
    }
}
