// Stand-in for Firebase Realtime Database's DatabaseException (the database SDK is not served here).
package com.google.firebase.database

class DatabaseException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)
