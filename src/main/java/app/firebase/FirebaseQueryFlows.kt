/*
 * Wraps Realtime Database query listeners as flows built with callbackFlow. singleValueFlow emits
 * one snapshot and then completes, while valueFlow emits a snapshot on every change until
 * collection stops. A database cancellation cancels the producer with the error wrapped as its
 * cause. The mapped variants run a mapper on each snapshot.
 */
package app.firebase

import app.utils.offerSafely
import app.firebaseerrors.FirebaseErrorWrapper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

fun Query.singleValueFlow(): Flow<DataSnapshot> {
  return callbackFlow {
    val listener = object : ValueEventListener {

      override fun onDataChange(dataSnapshot: DataSnapshot) {
        offerSafely(dataSnapshot)
        // Closing the channel after the one snapshot lets collectors complete instead of
        // suspending forever.
        close()
      }

      override fun onCancelled(error: DatabaseError) {
        cancel(error.message, FirebaseErrorWrapper(error))
      }
    }
    addListenerForSingleValueEvent(listener)
    // This runs when the channel closes or the collector is cancelled, and removes the listener so
    // the query stops calling back.
    awaitClose { removeEventListener(listener) }
  }
}

fun Query.valueFlow(): Flow<DataSnapshot> {
  return callbackFlow {
    val listener = object : ValueEventListener {

      override fun onDataChange(dataSnapshot: DataSnapshot) {
        offerSafely(dataSnapshot)
      }

      override fun onCancelled(error: DatabaseError) {
        cancel(error.message, FirebaseErrorWrapper(error))
      }
    }
    addValueEventListener(listener)
    awaitClose { removeEventListener(listener) }
  }
}

fun <T> Query.mappedSingleValueFlow(mapper: (DataSnapshot) -> T): Flow<T> {
  // The mapper runs in the collector's flow once per emitted snapshot.
  return singleValueFlow().map { dataSnapshot -> mapper(dataSnapshot) }
}

fun <T> Query.mappedValueFlow(mapper: (DataSnapshot) -> T): Flow<T> {
  return valueFlow().map { dataSnapshot -> mapper(dataSnapshot) }
}
