package app.di

import app.storage.FirebaseStorageGateway
import app.storage.StorageGateway
import com.google.firebase.storage.FirebaseStorage

object FirebaseStorageFactory : Function2<qt.a_2, nt.a_2, StorageGateway> {
    fun createFirebaseStorageRepository(scope: qt.a_2, params: nt.a_2): StorageGateway {
        // Takes FirebaseStorage from the scope rather than calling getInstance. Its result type
        // matches the StorageGateway lookup in VehicleStoreFactory.
        val firebaseStorage = scope.e<FirebaseStorage>(FirebaseStorage::class, null, null)
        val repository = FirebaseStorageGateway(firebaseStorage)
        return repository
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): StorageGateway {
        return createFirebaseStorageRepository(scope = p1, params = p2)
    }
}
