package app.ui.notification

/** Which switch of the notification settings screen changed. */
enum class NotificationSettingsAction {
    ToggleUserNotif,
    ToggleAngelNotif,
    ToggleAngelTripStartNotif,
    ToggleAngelTripEndNotif,
    ToggleAngelOpsReportNotif,
}
