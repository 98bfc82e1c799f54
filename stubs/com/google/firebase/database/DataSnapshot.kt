// Stand-in for Firebase Realtime Database's DataSnapshot (the database SDK is not served here): an
// immutable node of the in-memory tree; getValue(Class) maps it to the class through Gson.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val node: Any?) {

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k as String, v) } ?: emptyList()

    /** Throws DatabaseException when the value cannot be converted to [valueType]. */
    fun <T> getValue(valueType: Class<T>): T? = LocalTree.convert(node, valueType)

    override fun toString() = "DataSnapshot { key = $key, value = ${LocalTree.toPlain(node)} }"
}
