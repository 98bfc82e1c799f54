// Stand-in for Firebase Realtime Database's DatabaseError (the database SDK is not served here). The
// in-memory tree has no access rules and no network, so the stand-in never cancels a listener with one.
package com.google.firebase.database

class DatabaseError private constructor(val code: Int, val message: String) {

    fun toException(): DatabaseException = DatabaseException("Firebase Database error: $message")
}
