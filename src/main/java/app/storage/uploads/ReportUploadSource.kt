package app.storage.uploads

import android.net.Uri

/** Uploads a picture taken by the user, one folder per purpose; each returns its download URL. */
interface ReportUploadSource {
    suspend fun uploadLockIssue(uri: Uri, uid: String): Uri
    suspend fun uploadParking(uri: Uri, uid: String): Uri
    suspend fun uploadTripPause(uri: Uri, uid: String): Uri
    suspend fun uploadTransportPasses(uri: Uri, uid: String): Uri
}
