/*
 * Turns a value into a JSON string with the given serializer, using one shared, preconfigured Json
 * instance.
 */
package app.serialization

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

object JsonUtils {

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        // Properties that still hold their default values are written out rather than left out.
        encodeDefaults = true
    }

    fun <T> encodeToJsonString(serializer: SerializationStrategy<T>, value: T): String {
        return json.encodeToString(serializer, value)
    }
}
