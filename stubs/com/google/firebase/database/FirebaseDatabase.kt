// Stand-in for Firebase Realtime Database's entry point (the database SDK is not served here): one
// in-memory tree per process, loaded from the classpath resource seed.json at the first getInstance().
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    private var logLevel = Logger.Level.NONE

    fun getReference(path: String): DatabaseReference = DatabaseReference(LocalTree.segments(path))

    fun setLogLevel(logLevel: Logger.Level) {
        this.logLevel = logLevel
    }

    companion object {
        private val default by lazy {
            LocalTree.ensureLoaded()
            FirebaseDatabase()
        }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = default

        /** For tests: puts the tree back to the seed and drops every listener. */
        @JvmStatic
        fun resetToSeed() = LocalTree.reset()

        /** For tests: the value at [path] as getValue() gives it (maps, lists, Long, Double...), or null. */
        @JvmStatic
        fun readPath(path: String): Any? {
            LocalTree.ensureLoaded()
            return LocalTree.toPlain(LocalTree.nodeAt(LocalTree.root, LocalTree.segments(path)))
        }

        /** For tests: writes [value] at [path] as setValue would, telling the listeners. */
        @JvmStatic
        fun writePath(path: String, value: Any?) = LocalTree.write(listOf(LocalTree.segments(path) to value))
    }
}
