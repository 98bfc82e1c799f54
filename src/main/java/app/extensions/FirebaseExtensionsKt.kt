/*
 * Exposes Firebase Realtime Database helpers that get a reference for a path and build a reusable
 * snapshot converter, which returns null when the snapshot cannot be mapped to the given class.
 */
package app.extensions

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

fun FirebaseDatabase.getDatabaseReference(path: String): DatabaseReference {
    return getReference(path)
}

fun <T : Any> FirebaseDatabase.getValueConverter(clazz: Class<T>): (DataSnapshot) -> T? {
    return { dataSnapshot ->
        try {
            dataSnapshot.getValue(clazz)
        } catch (e: DatabaseException) {
            null
        }
    }
}
