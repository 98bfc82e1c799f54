package mapper

import app.firebase2.ChildEvent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import io.reactivex.functions.Function

/**
 * Replaces a child event's DataSnapshot with its value read as [clazz]. A snapshot that cannot be
 * read gives an event keyed "ERROR", which the callers filter out, so one bad child does not end
 * the stream.
 */
class SnapshotMapper<T>(private val clazz: Class<T>) : Function<ChildEvent, ChildEvent> {

    override fun apply(event: ChildEvent): ChildEvent {
        val value = try {
            (event.snapshot as DataSnapshot).getValue(clazz)
        } catch (e: DatabaseException) {
            null
        }
        return if (value == null) ChildEvent("ERROR", null, event.type)
        else ChildEvent(event.key, value, event.previousChildName, event.type)
    }
}
