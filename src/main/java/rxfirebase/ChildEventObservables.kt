/*
 * Wraps a Firebase Realtime Database query's child listener as an RxJava Observable. Each callback
 * becomes a ChildEvent tagged with its kind and passed through mapper. A cancelled query ends the
 * stream with an error, and disposing the subscription removes the listener.
 */
package rxfirebase

import app.firebase2.ChildEvent
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * The query's child events, each passed through [mapper]. Every subscription adds its own
 * listener, which is removed when the subscription is disposed.
 */
fun Query.observeChildEventsOn(mapper: Function<ChildEvent, ChildEvent>): Observable<ChildEvent> =
    Observable.create<ChildEvent> { emitter ->
        val listener = addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                emitter.onNext(ChildEvent(snapshot.key, snapshot, previousChildName, ChildEvent.EventType.ADDED))
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                emitter.onNext(ChildEvent(snapshot.key, snapshot, previousChildName, ChildEvent.EventType.CHANGED))
            }

            // A removal carries no previous sibling name, so the constructor without
            // previousChildName is used.
            override fun onChildRemoved(snapshot: DataSnapshot) {
                emitter.onNext(ChildEvent(snapshot.key, snapshot, ChildEvent.EventType.REMOVED))
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
                emitter.onNext(ChildEvent(snapshot.key, snapshot, previousChildName, ChildEvent.EventType.MOVED))
            }

            override fun onCancelled(error: DatabaseError) {
                // tryOnError drops the error when the subscriber is already disposed, instead of
                // passing it to RxJava's global error handler.
                emitter.tryOnError(error.toException())
            }
        })
        emitter.setCancellable { removeEventListener(listener) }
    }.map(mapper)
