package app.storage

/** A small local store of typed values under string keys. */
interface KeyValueStore {
    fun <T> get(key: String, type: Class<T>): T?
    fun set(key: String, item: Any)
}
