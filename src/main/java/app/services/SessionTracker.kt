package app.services

import android.content.Context
import co.lorletix.mercury.data.user.model.UserModel
import wh.g_2

object SessionTracker {
    private var sdkInstance: g_2? = null

    fun init(context: Context, token: String) {
        // Only the first call creates the instance. Later calls, even with a different token, are
        // ignored.
        if (sdkInstance == null) {
            sdkInstance = g_2.m(context, token, true)
        }
    }

    fun identify(user: UserModel, referrer: String? = null) {
        // Every method here does nothing until init has run.
        sdkInstance?.let { sdk ->
            sdk.u(user.userId)
            val peopleProperties = mapOf(
                "\$email" to user.email,
                "phoneNumber" to (user.phoneNumber ?: "None"),
                "pony_region" to user.region,
                "language" to user.language,
                "currency" to user.currency,
                "isPonyAngel" to user.isAngel,
                "UserID" to user.userId
            ).toMutableMap()
            // The referrer key is added only when it is non-null, so no null value is sent.
            referrer?.let { peopleProperties["referrer"] = it }
            val finalProperties = peopleProperties.toMap()
            sdk.o().c(finalProperties)
            sdk.E(finalProperties)
        }
    }

    fun track(event: AnalyticsEvent) {
        sdkInstance?.K(event.eventName, event.params)
    }

    fun flush() { sdkInstance?.F() }

    fun reset() { sdkInstance?.i() }
}
