// Stand-in for Firebase Realtime Database's DatabaseReference (the database SDK is not served here):
// writes to the in-memory tree; the returned Task completes on the main looper after the listeners are told.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class DatabaseReference internal constructor(path: List<String>) : Query(path, null, null) {

    fun setValue(value: Any?): Task<Void> = write(listOf(path to value))

    /** Each key is a path relative to this reference; all of them are written at once. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> =
        write(update.map { (key, value) -> path + LocalTree.segments(key) to value })

    fun removeValue(): Task<Void> = write(listOf(path to null))

    private fun write(values: List<Pair<List<String>, Any?>>): Task<Void> {
        val source = TaskCompletionSource<Void>()
        LocalTree.write(values)
        LocalTree.onMain { source.setResult(null) }
        return source.task
    }
}
