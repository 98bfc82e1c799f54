/*
 * Uploads a local picture to Firebase Storage and returns its download URL, naming the stored file
 * after the date's epoch milliseconds.
 */
package app.storage

import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import java.util.Date
import kotlinx.coroutines.tasks.await

/** Puts each picture in Firebase Storage at folder/uid/<time in ms>.jpg. */
class FirebaseStorageGateway(private val storage: FirebaseStorage) : StorageGateway {

    override suspend fun upload(uid: String, uri: Uri, date: Date, folder: String): Uri {
        // For example, date.time 1700000000000 gives folder/uid/1700000000000.jpg.
        val reference = storage.reference.child(folder).child(uid).child("${date.time}.jpg")
        reference.putFile(uri).await()
        // The URL is requested only after the upload's await returns, and a failed upload throws
        // before this line.
        return reference.downloadUrl.await()
    }
}
