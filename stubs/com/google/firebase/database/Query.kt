// Stand-in for Firebase Realtime Database's Query (the database SDK is not served here): listeners on
// a path of the in-memory tree, optionally filtered by orderByChild(...).equalTo(...).
package com.google.firebase.database

open class Query internal constructor(
    internal val path: List<String>,
    private val orderBy: List<String>?,
    private val equalTo: Any?
) {

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        LocalTree.register(LocalTree.Registration(this, listener, once = false))
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        LocalTree.register(LocalTree.Registration(this, listener, once = true))
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        LocalTree.register(LocalTree.Registration(this, listener, once = false))
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = LocalTree.unregister(this, listener)

    fun removeEventListener(listener: ChildEventListener) = LocalTree.unregister(this, listener)

    fun orderByChild(path: String): Query = Query(this.path, LocalTree.segments(path), null)

    fun equalTo(value: String?): Query = Query(path, orderBy ?: emptyList(), value)

    /** What this query sees of the tree [root]: the node at its path, less the children the filter drops. */
    internal fun view(root: Any?): Any? {
        val node = LocalTree.nodeAt(root, path)
        if (orderBy == null || node !is Map<*, *>) return node
        val wanted = LocalTree.toNode(equalTo)
        return node.filterValues { LocalTree.nodeAt(it, orderBy) == wanted }.takeIf { it.isNotEmpty() }
    }

    internal fun snapshot(view: Any?) = DataSnapshot(path.lastOrNull(), view)
}
