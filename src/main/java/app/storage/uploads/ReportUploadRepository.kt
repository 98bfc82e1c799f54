/*
 * Uploads a user's report image through StorageGateway with the user id, the URI, the current time
 * and a fixed category string; the four methods differ only in that category.
 */
package app.storage.uploads

import android.net.Uri
import app.storage.StorageGateway
import java.util.Date

class ReportUploadRepository(
    private val storageGateway: StorageGateway
) : ReportUploadSource {

    override suspend fun uploadLockIssue(uri: Uri, uid: String) =
        storageGateway.upload(uid, uri, Date(), "lock_issues")

    override suspend fun uploadParking(uri: Uri, uid: String) =
        storageGateway.upload(uid, uri, Date(), "parking")

    override suspend fun uploadTripPause(uri: Uri, uid: String) =
        storageGateway.upload(uid, uri, Date(), "trip_pause")

    override suspend fun uploadTransportPasses(uri: Uri, uid: String) =
        storageGateway.upload(uid, uri, Date(), "transport_passes")
}
