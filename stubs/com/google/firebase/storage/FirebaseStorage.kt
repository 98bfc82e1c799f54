// Stand-in for Firebase Storage's FirebaseStorage (the Storage SDK is not served here): a bucket kept
// in a temporary folder of this process.
package com.google.firebase.storage

import java.io.File
import java.nio.file.Files

class FirebaseStorage private constructor() {

    internal val folder: File by lazy { Files.createTempDirectory("storage-bucket").toFile() }

    val reference: StorageReference
        get() = StorageReference(this, "")

    companion object {
        private val default by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = default
    }
}
