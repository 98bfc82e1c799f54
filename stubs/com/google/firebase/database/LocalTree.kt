// Stand-in for Firebase Realtime Database's client and server (the database SDK is not served here):
// the in-memory JSON tree that the stand-in classes of this package read and write, seeded from seed.json.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.ToNumberPolicy
import java.io.InputStreamReader
import java.util.TreeMap

/**
 * A node is null (absent), a String, Long, Double, Boolean, or a sorted map of child key to node
 * (never empty). Nodes are never changed once built: a write builds a new root.
 */
internal object LocalTree {

    /**
     * Objects are turned into nodes and back by this Gson, which reads and writes their fields.
     * Firebase's own mapper goes by public fields and bean getters and setters, so a class can map
     * differently here.
     */
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    private val lock = Any()
    private var seed: Any? = null
    private var seedLoaded = false
    @Volatile var root: Any? = null
        private set
    private val registrations = mutableListOf<Registration>()

    // Firebase's key order: keys that are 32-bit integers first, by value; then the others as strings.
    private val keyOrder = Comparator<String> { a, b ->
        val ia = intKey(a)
        val ib = intKey(b)
        when {
            ia != null && ib != null -> ia.compareTo(ib)
            ia != null -> -1
            ib != null -> 1
            else -> a.compareTo(b)
        }
    }

    private fun intKey(key: String): Int? = key.toIntOrNull()?.takeIf { it.toString() == key }

    fun ensureLoaded() = synchronized(lock) {
        if (!seedLoaded) {
            seed = LocalTree::class.java.getResourceAsStream("/seed.json")
                ?.use { toNode(JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8))) }
            seedLoaded = true
            root = seed
        }
    }

    fun reset() = synchronized(lock) {
        seedLoaded = false
        registrations.clear()
        ensureLoaded()
    }

    fun segments(path: String): List<String> {
        val parts = path.split('/').filter { it.isNotEmpty() }
        for (part in parts) {
            if (part.any { it in ".#$[]" }) {
                throw DatabaseException("Invalid Firebase Database path: $path. Firebase Database paths must not contain '.', '#', '$', '[', or ']'")
            }
        }
        return parts
    }

    fun nodeAt(node: Any?, path: List<String>): Any? {
        var current = node
        for (key in path) {
            current = (current as? Map<*, *>)?.get(key) ?: return null
        }
        return current
    }

    private fun withValue(node: Any?, path: List<String>, index: Int, value: Any?): Any? {
        if (index == path.size) return value
        val map = TreeMap<String, Any>(keyOrder)
        (node as? Map<*, *>)?.forEach { (k, v) -> map[k as String] = v!! }
        val child = withValue(map[path[index]], path, index + 1, value)
        if (child == null) map.remove(path[index]) else map[path[index]] = child
        return map.ifEmpty { null }
    }

    /** Writes each value (already relative to the root) in order, then tells the listeners once. */
    fun write(values: List<Pair<List<String>, Any?>>) {
        synchronized(lock) {
            ensureLoaded()
            var newRoot = root
            for ((path, value) in values) newRoot = withValue(newRoot, path, 0, toNode(value))
            root = newRoot
            for (registration in registrations.toList()) registration.update(newRoot)
        }
    }

    fun register(registration: Registration) = synchronized(lock) {
        ensureLoaded()
        if (!registration.once) registrations += registration
        registration.start(root)
    }

    fun unregister(query: Query, listener: Any) = synchronized(lock) {
        // A registration is matched by listener and path only. Removing a listener from one query
        // therefore also removes it from any other query on the same path; Firebase removes it
        // only from the query it is called on.
        registrations.filter { it.listener === listener && it.query.path == query.path }.forEach {
            it.active = false
            registrations -= it
        }
    }

    fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** Turns an app value (primitive, map, list, array, enum or object) into a node. */
    fun toNode(value: Any?): Any? = when (value) {
        null, is JsonNull -> null
        is String, is Boolean -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Float, is Double -> number(value.toDouble())
        is Char -> value.toString()
        is Enum<*> -> value.name
        is JsonPrimitive -> when {
            value.isBoolean -> value.asBoolean
            value.isNumber -> number(value.asDouble)
            else -> value.asString
        }
        is JsonObject -> mapNode(value.entrySet().map { it.key to it.value })
        is JsonArray -> mapNode(value.mapIndexed { i, element -> i.toString() to element })
        is Map<*, *> -> mapNode(value.entries.map { it.key.toString() to it.value })
        is Iterable<*> -> mapNode(value.mapIndexed { i, element -> i.toString() to element })
        is Array<*> -> mapNode(value.mapIndexed { i, element -> i.toString() to element })
        else -> toNode(gson.toJsonTree(value))
    }

    private fun number(d: Double): Any =
        if (d == Math.floor(d) && !d.isInfinite() && Math.abs(d) < 9.007199254740992E15) d.toLong() else d

    private fun mapNode(entries: List<Pair<String, Any?>>): Any? {
        val map = TreeMap<String, Any>(keyOrder)
        for ((key, value) in entries) toNode(value)?.let { map[key] = it }
        return map.ifEmpty { null }
    }

    // Firebase reads a map whose keys are all integers, with fewer than half missing, as a list.
    private fun isList(map: Map<*, *>): Boolean {
        val keys = map.keys.map { intKey(it as String) ?: return false }
        return keys.all { it >= 0 } && keys.max() < 2 * keys.size
    }

    fun toJson(node: Any?): JsonElement = when (node) {
        null -> JsonNull.INSTANCE
        is String -> JsonPrimitive(node)
        is Boolean -> JsonPrimitive(node)
        is Number -> JsonPrimitive(node)
        is Map<*, *> ->
            if (isList(node)) {
                JsonArray().apply {
                    val size = node.keys.maxOf { (it as String).toInt() } + 1
                    for (i in 0 until size) add(toJson(node[i.toString()]))
                }
            } else {
                JsonObject().apply { node.forEach { (k, v) -> add(k as String, toJson(v)) } }
            }
        else -> throw IllegalStateException("Not a node: $node")
    }

    /** The node as the plain Java values Firebase's getValue() gives: HashMap, ArrayList, Long, Double... */
    fun toPlain(node: Any?): Any? = when (node) {
        is Map<*, *> ->
            if (isList(node)) {
                val size = node.keys.maxOf { (it as String).toInt() } + 1
                ArrayList<Any?>().apply { for (i in 0 until size) add(toPlain(node[i.toString()])) }
            } else {
                HashMap<String, Any?>().apply { node.forEach { (k, v) -> put(k as String, toPlain(v)) } }
            }
        else -> node
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> convert(node: Any?, valueType: Class<T>): T? {
        if (node == null) return null
        try {
            return when {
                valueType == String::class.java ->
                    node as? String ?: throw DatabaseException("Failed to convert value of type ${node.javaClass.name} to String")
                valueType == Any::class.java || Map::class.java.isAssignableFrom(valueType) ||
                    List::class.java.isAssignableFrom(valueType) -> valueType.cast(toPlain(node))
                else -> gson.fromJson(toJson(node), valueType)
            } as T?
        } catch (e: DatabaseException) {
            throw e
        } catch (e: RuntimeException) {
            throw DatabaseException("Failed to convert value to ${valueType.name}: ${e.message}", e)
        }
    }

    /** One listener on one query; [last] is what it was last told. */
    class Registration(
        val query: Query,
        val listener: Any,
        val once: Boolean
    ) {
        @Volatile var active = true
        private var last: Any? = null

        fun start(root: Any?) {
            last = query.view(root)
            val view = last
            when (listener) {
                // A single-value listener is told once and never registered.
                is ValueEventListener ->
                    if (once) onMain { listener.onDataChange(query.snapshot(view)) }
                    else deliver { listener.onDataChange(query.snapshot(view)) }
                is ChildEventListener -> {
                    var previous: String? = null
                    (view as? Map<*, *>)?.forEach { (key, child) ->
                        val prev = previous
                        deliver { listener.onChildAdded(DataSnapshot(key as String, child), prev) }
                        previous = key as String
                    }
                }
            }
        }

        fun update(root: Any?) {
            val view = query.view(root)
            if (view == last) return
            val old = last
            last = view
            when (listener) {
                is ValueEventListener -> deliver { listener.onDataChange(query.snapshot(view)) }
                is ChildEventListener -> {
                    val oldChildren = old as? Map<*, *> ?: emptyMap<String, Any>()
                    val newChildren = view as? Map<*, *> ?: emptyMap<String, Any>()
                    for ((key, child) in oldChildren) {
                        if (key !in newChildren) deliver { listener.onChildRemoved(DataSnapshot(key as String, child)) }
                    }
                    var previous: String? = null
                    // Only added, changed and removed events are sent. onChildMoved is never
                    // called, whereas Firebase calls it when a child's place in the query's order
                    // changes.
                    for ((key, child) in newChildren) {
                        val prev = previous
                        when {
                            key !in oldChildren ->
                                deliver { listener.onChildAdded(DataSnapshot(key as String, child), prev) }
                            oldChildren[key] != child ->
                                deliver { listener.onChildChanged(DataSnapshot(key as String, child), prev) }
                        }
                        previous = key as String
                    }
                }
            }
        }

        private fun deliver(block: () -> Unit) = onMain { if (active) block() }
    }
}
