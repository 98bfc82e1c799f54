/*
 * Stores values as Gson JSON strings in SharedPreferences and parses them back into the requested
 * class.
 */
package app.storage

import android.content.SharedPreferences
import com.google.gson.Gson

/** Keeps each value as JSON in shared preferences. */
class PreferencesKeyValueStore(private val gson: Gson, private val prefs: SharedPreferences) : KeyValueStore {
    /**
     * A missing key gives null without calling Gson.
     */
    override fun <T> get(key: String, type: Class<T>): T? =
        prefs.getString(key, null)?.let { gson.fromJson(it, type) }

    override fun set(key: String, item: Any) {
        // apply() writes in the background, so this returns before the value reaches disk.
        prefs.edit().putString(key, gson.toJson(item)).apply()
    }
}
