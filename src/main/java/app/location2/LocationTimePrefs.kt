/*
 * Stores the last location time as a Long under one fixed prefs group and key.
 */
package app.location2

import location.LocationTimeStore
import preferences.PrefsStore

class LocationTimePrefs (
    private val _prefs: PrefsStore
) : LocationTimeStore {

    /**
     * When unset, this reads as -600000 (-10 * 60 * 1000).
     */
    override var lastLocationTime: Long
        get() = _prefs.getLong(
            "OneSignal",
            "OS_LAST_LOCATION_TIME",
            -10 * 60 * 1000
        )!!
        set(value) {
            _prefs.saveLong(
                "OneSignal", "OS_LAST_LOCATION_TIME", value
            )
        }
}
