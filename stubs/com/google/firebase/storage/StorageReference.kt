// Stand-in for Firebase Storage's StorageReference (the Storage SDK is not served here): an object
// path in the bucket folder; uploads write the file there and downloadUrl is that file's file:// Uri.
package com.google.firebase.storage

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {

    val name: String
        get() = path.substringAfterLast('/')

    fun child(pathString: String) =
        StorageReference(storage, (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putBytes(bytes: ByteArray): UploadTask = upload { bytes }

    /** Reads the Uri through the default FirebaseApp's content resolver (file:// Uris directly). */
    fun putFile(uri: Uri): UploadTask = upload {
        if (uri.scheme == "file") File(uri.path!!).readBytes()
        else FirebaseApp.getInstance().applicationContext.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    }

    val downloadUrl: Task<Uri>
        get() {
            val source = TaskCompletionSource<Uri>()
            val file = file()
            onMain {
                if (file.isFile) source.setResult(Uri.fromFile(file))
                else source.setException(FirebaseException("Object does not exist at location."))
            }
            return source.task
        }

    private fun file() = File(storage.folder, path)

    private fun upload(read: () -> ByteArray): UploadTask {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        val result = runCatching {
            val file = file()
            file.parentFile!!.mkdirs()
            file.writeBytes(read())
        }
        onMain {
            result.fold(
                { source.setResult(UploadTask.TaskSnapshot(this)) },
                { source.setException(it as? Exception ?: RuntimeException(it)) }
            )
        }
        return UploadTask(source.task)
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    override fun toString() = "gs://bucket/$path"
}
