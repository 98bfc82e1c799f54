package app.di

import app.region.RemoteConfigRepository
import com.google.firebase.database.FirebaseDatabase
import config.ConfigRepository
import keyvalue.KeyValueStore

object BikeRepositoryFactory : Function2<qt.a_2, nt.a_2, ConfigRepository> {
    fun createBikeRepository(scope: qt.a_2, params: nt.a_2): ConfigRepository {
        // Builds a new RemoteConfigRepository from the unqualified database and key-value store,
        // in that order, and exposes it as ConfigRepository.
        return RemoteConfigRepository(
            scope.e<FirebaseDatabase>(FirebaseDatabase::class, null, null),
            scope.e<KeyValueStore>(KeyValueStore::class, null, null)
        )
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): ConfigRepository {
        return createBikeRepository(scope = p1, params = p2)
    }
}
