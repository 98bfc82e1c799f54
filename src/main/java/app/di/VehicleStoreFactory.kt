/*
 * Provides ReportUploadSource as a ReportUploadRepository over the StorageGateway type, which
 * FirebaseStorageFactory produces.
 */
package app.di

import app.storage.StorageGateway
import app.storage.uploads.ReportUploadRepository
import app.storage.uploads.ReportUploadSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VehicleStoreFactory : Function2<Scope, ParametersHolder, ReportUploadSource> {
    fun createVehicleStore(scope: Scope, params: ParametersHolder): ReportUploadSource {
        // params is never read, and invoke forwards both arguments unchanged.
        return ReportUploadRepository(scope.get<StorageGateway>())
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): ReportUploadSource {
        return createVehicleStore(scope = p1, params = p2)
    }
}
