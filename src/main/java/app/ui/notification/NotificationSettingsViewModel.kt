/*
 * Keeps the notification settings screen state in step with the payment store's user and sends
 * toggle changes through the user gateway. The init collector copies each non-null user's settings
 * and isPonyAngel flag into the state. toggleSetting first changes the state, then sends the
 * changed settings and restores the earlier settings if sending fails. Both paths write the same
 * flow with update, so a user emission can land between the optimistic change and a rollback.
 */
package app.ui.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserGateway
import app.session.PaymentStore
import timber.log.Timber
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
    private val store: PaymentStore,
    val userGateway: UserGateway,
) : ViewModel() {

    private val mutableState = MutableStateFlow(NotificationSettingsState())
    val state: StateFlow<NotificationSettingsState> = mutableState

    init {
        store.user
            .filterNotNull()
            .onEach { userModel ->
                mutableState.update { current ->
                    val isPonyAngel = userModel.isPonyAngel
                    // A user with null settings keeps the settings already shown instead of
                    // resetting them to defaults.
                    val notificationSettings = userModel.notificationSettings ?: current.notificationSettings
                    current.copy(
                        notificationSettings = notificationSettings,
                        isPonyAngel = isPonyAngel,
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    fun toggleSetting(isEnabled: Boolean, action: NotificationSettingsAction) {
        viewModelScope.launch {
            // Captured before the optimistic change so that a failed send can restore exactly
            // these settings.
            val previousSettings = mutableState.value.notificationSettings
            // Optimistically update the UI immediately
            mutableState.update { previousState ->
                val currentSettings = previousState.notificationSettings
                // ToggleAngelNotif acts as a master switch and sets all three aap fields to
                // isEnabled at once. For example, ToggleAngelNotif with false turns off the ops
                // report, ride ended and ride started together, while other actions change only
                // their own field.
                val isAngelToggle = action == NotificationSettingsAction.ToggleAngelNotif
                previousState.copy(
                    notificationSettings = currentSettings.copy(
                        aapOPSReport = if (action == NotificationSettingsAction.ToggleAngelOpsReportNotif
                            || isAngelToggle
                        ) isEnabled else currentSettings.aapOPSReport,
                        aapRideEnded = if (action == NotificationSettingsAction.ToggleAngelTripEndNotif
                            || isAngelToggle
                        ) isEnabled else currentSettings.aapRideEnded,
                        aapRideStarted = if (action == NotificationSettingsAction.ToggleAngelTripStartNotif
                            || isAngelToggle
                        ) isEnabled else currentSettings.aapRideStarted,
                        userNotifications = if (action == NotificationSettingsAction.ToggleUserNotif)
                            isEnabled else currentSettings.userNotifications,
                    ),
                )
            }

            try {
                // Read after the update, so the gateway receives the settings that already include
                // the new toggle.
                val settings = mutableState.value.notificationSettings
                userGateway.updateNotificationSettings(settings)
            } catch (error: Throwable) {
                // Rethrown so that cancelling the coroutine is neither logged nor rolled back as a
                // failure.
                if (error is CancellationException) throw error
                // Failures are logged and the UI is rolled back to the settings shown before.
                Timber.e(error, "Failed to update notification settings")
                mutableState.update { it.copy(notificationSettings = previousSettings) }
            }
        }
    }
}
