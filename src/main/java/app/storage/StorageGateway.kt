package app.storage

import android.net.Uri
import java.util.Date

/** Uploads a user's pictures to file storage. */
interface StorageGateway {
    /** Stores the picture under folder/uid and returns its download URL. */
    suspend fun upload(uid: String, uri: Uri, date: Date, folder: String): Uri
}
