/*
 * Wraps one Mixpanel instance for identifying users, sending events, and flushing or resetting
 * state. init must run first, because every other call goes through the nullable instance and does
 * nothing until it is set.
 */
package app.services

import android.content.Context
import co.lorletix.mercury.data.user.model.UserModel
import com.mixpanel.android.mpmetrics.MixpanelAPI

object SessionTracker {
    private var sdkInstance: MixpanelAPI? = null

    fun init(context: Context, token: String) {
        // Once an instance exists, later calls with a different token are ignored.
        if (sdkInstance == null) {
            sdkInstance = MixpanelAPI.getInstance(context, token, true)
        }
    }

    fun identify(user: UserModel, referrer: String? = null) {
        sdkInstance?.let { sdk ->
            sdk.identify(user.userId)
            val peopleProperties = mapOf(
                "\$email" to user.email,
                "phoneNumber" to (user.phoneNumber ?: "None"),
                "pony_region" to user.region,
                "language" to user.language,
                "currency" to user.currency,
                "isPonyAngel" to user.isAngel,
                "UserID" to user.userId
            ).toMutableMap()
            // Adds referrer only when one is passed, and the same map becomes both people
            // properties and super properties.
            referrer?.let { peopleProperties["referrer"] = it }
            val finalProperties = peopleProperties.toMap()
            sdk.people.setMap(finalProperties)
            sdk.registerSuperPropertiesMap(finalProperties)
        }
    }

    fun track(event: AnalyticsEvent) {
        sdkInstance?.trackMap(event.eventName, event.params)
    }

    fun flush() { sdkInstance?.flush() }

    fun reset() { sdkInstance?.reset() }
}
