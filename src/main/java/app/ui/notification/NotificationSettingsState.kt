/*
 * UI state for the notification settings screen, pairing the user's settings with the isPonyAngel
 * flag; both start at defaults until a user arrives.
 */
package app.ui.notification

import co.lorletix.mercury.data.user.model.NotificationSettings

data class NotificationSettingsState(
    val notificationSettings: NotificationSettings = NotificationSettings(),
    val isPonyAngel: Boolean = false,
)
