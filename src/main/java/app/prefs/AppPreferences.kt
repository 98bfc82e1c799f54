/*
 * Wraps the app's SharedPreferences for onboarding flags, a deeplink client id and a
 * marketing-banner timestamp. Getters read with defaults of null, false or 0, so a fresh install
 * reports nothing seen. Setters write through apply(), which updates memory at once and writes to
 * disk asynchronously.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.extensions.localStorage

class AppPreferences(context: Context) {
    private val prefs: SharedPreferences = context.localStorage

    val deeplinkClientId: String?
        get() = prefs.getString(KEY_DEEPLINK_CLIENT_ID, null)

    /**
     * True if any of four onboarding flags is set; of these, this class only writes the first-ride
     * flag.
     */
    val hasSeenOnboarding: Boolean
        get() = prefs.getBoolean(KEY_SEEN_FIRST_RIDE_ONBOARDING, false)
                || prefs.getBoolean(KEY_SEEN_EBIKE_ONBOARDING, false)
                || prefs.getBoolean(KEY_SEEN_SCOOTER_ONBOARDING, false)
                || prefs.getBoolean(KEY_SEEN_BIKE_ONBOARDING, false)

    fun hasSeenTutorial(): Boolean =
        prefs.getBoolean(KEY_SEEN_TUTORIAL, false)

    val shouldShowMarketingBanner: Boolean
        get() {
            // With no stored time the default 0 makes the difference the whole epoch time, so the
            // banner shows on first run.
            val lastOpenedMs = prefs.getLong(KEY_MARKETING_BANNER, 0L)
            val currentMs = System.currentTimeMillis()
            val timeSinceLastDisplayMs = currentMs - lastOpenedMs
            // 15 minutes
            return timeSinceLastDisplayMs > 900000L
        }

    /**
     * Passing null removes the key, so deeplinkClientId reads null again.
     */
    fun setDeeplinkClientId(clientId: String?) {
        prefs.edit().putString(KEY_DEEPLINK_CLIENT_ID, clientId).apply()
    }

    fun setSeenFirstRideOnboarding(seen: Boolean) {
        prefs.edit().putBoolean(KEY_SEEN_FIRST_RIDE_ONBOARDING, seen).apply()
    }

    fun setSeenTutorial(shown: Boolean) {
        prefs.edit().putBoolean(KEY_SEEN_TUTORIAL, shown).apply()
    }

    /**
     * Stores the current time as the last display time, restarting the 15-minute window read by
     * shouldShowMarketingBanner.
     */
    fun monitorMarketingBannerShown(shown: Boolean) {
        prefs.edit().putLong(KEY_MARKETING_BANNER, System.currentTimeMillis()).apply()
    }

    /**
     * Each key string equals its constant's name; renaming one orphans values already stored under
     * the old key.
     */
    companion object {
        private const val KEY_DEEPLINK_CLIENT_ID = "KEY_DEEPLINK_CLIENT_ID"
        private const val KEY_SEEN_TUTORIAL = "KEY_SEEN_TUTORIAL"
        private const val KEY_SEEN_FIRST_RIDE_ONBOARDING = "KEY_SEEN_FIRST_RIDE_ONBOARDING"
        private const val KEY_MARKETING_BANNER = "KEY_MARKETING_BANNER"
        private const val KEY_SEEN_BIKE_ONBOARDING = "KEY_SEEN_BIKE_ONBOARDING"
        private const val KEY_SEEN_SCOOTER_ONBOARDING = "KEY_SEEN_SCOOTER_ONBOARDING"
        private const val KEY_SEEN_EBIKE_ONBOARDING = "KEY_SEEN_EBIKE_ONBOARDING"
    }
}
