/*
 * Wraps the FirebaseStorage that Koin resolves in a FirebaseStorageGateway and returns it as
 * StorageGateway, the type that VehicleStoreFactory looks up.
 */
package app.di

import app.storage.FirebaseStorageGateway
import app.storage.StorageGateway
import com.google.firebase.storage.FirebaseStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FirebaseStorageFactory : Function2<Scope, ParametersHolder, StorageGateway> {
    fun createFirebaseStorageRepository(scope: Scope, params: ParametersHolder): StorageGateway {
        // This is resolved from the scope rather than through FirebaseStorage.getInstance, so a
        // FirebaseStorage definition must be registered.
        val firebaseStorage = scope.get<FirebaseStorage>()
        val repository = FirebaseStorageGateway(firebaseStorage)
        return repository
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): StorageGateway {
        return createFirebaseStorageRepository(scope = p1, params = p2)
    }
}
