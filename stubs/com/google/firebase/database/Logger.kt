// Stand-in for Firebase Realtime Database's Logger (the database SDK is not served here): only the
// level the app sets.
package com.google.firebase.database

interface Logger {
    enum class Level { NONE }
}
