package app.firebaseerrors

import com.google.firebase.database.DatabaseError

/** Carries a Realtime Database error as the cause of a cancelled flow. */
class FirebaseErrorWrapper(val error: DatabaseError) : Exception(error.message, error.toException())
