package app.di

import app.storage.StorageGateway
import app.storage.uploads.ReportUploadRepository
import app.storage.uploads.ReportUploadSource

object VehicleStoreFactory : Function2<qt.a_2, nt.a_2, ReportUploadSource> {
    fun createVehicleStore(scope: qt.a_2, params: nt.a_2): ReportUploadSource {
        // Wraps the unqualified StorageGateway, the type FirebaseStorageFactory returns, in a new
        // ReportUploadRepository.
        return ReportUploadRepository(scope.e<StorageGateway>(StorageGateway::class, null, null))
    }

    override fun invoke(p1: qt.a_2, p2: nt.a_2): ReportUploadSource {
        return createVehicleStore(scope = p1, params = p2)
    }
}
