// Stand-in for Firebase Realtime Database's ValueEventListener (the database SDK is not served here).
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
