/*
 * Builds the notification settings screen in Compose. The container collects the view model's
 * state and wraps the screen in the app theme. The screen lays out a column of labeled switch
 * rows. Every switch hands its new value plus a NotificationSettingsAction tag to the single
 * onToggle callback, so the handler tells settings apart by that tag. Switch positions come only
 * from state, so a flip is visible only once new settings arrive through the state flow.
 */
package app.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.theme.PonyTheme
import ui.theme.Spacing
import ui.theme.cyan
import ui.theme.teal
import app.ui.components.PonyAppBar
import co.lorletix.mercury.R

/**
 * One settings row: the label sits at the start and the switch at the end, vertically centered;
 * the caller's modifier sets the row's width, background and padding.
 */
@Composable
fun NotificationSettingsItem(
    modifier: Modifier = Modifier,
    label: String = "Test",
    checked: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = teal,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body1,
        )
        // The weighted spacer takes the Row's leftover width, which pushes the switch to the far
        // end however short the label is.
        Spacer(modifier = Modifier.weight(1f))
        // The switch is fully controlled: it shows the caller's checked value and only reports
        // flips, so it keeps no toggled state of its own.
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colors.surface,
                checkedTrackColor = cyan,
                checkedTrackAlpha = 1f,
            )
        )
    }
}

/**
 * The user row is always shown; the four angel rows are added only when state.isPonyAngel is true.
 */
@Composable
fun NotificationSettingsScreen(
    state: NotificationSettingsState = NotificationSettingsState(),
    onToggle: (Boolean, NotificationSettingsAction) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
) {
    Column {
        PonyAppBar(title = stringResource(R.string.settings_notifications), navigationAction = onBack)

        Column(modifier = Modifier.fillMaxSize().padding(top = Spacing.medium)) {
            Divider(modifier = Modifier.fillMaxWidth())
            NotificationSettingsItem(
                modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = Spacing.medium),
                label = stringResource(R.string.notification_settings_user),
                checked = state.notificationSettings.userNotifications,
                onCheckedChange = { onToggle(it, NotificationSettingsAction.ToggleUserNotif) }
            )
            Divider(modifier = Modifier.fillMaxWidth())

            // Angel notification settings are only shown to angel users
            if (state.isPonyAngel) {
                // The master angel switch reads as on when any of the three angel flags is on. For
                // example, only aapRideStarted true still shows it on. Turning it off sends false
                // with ToggleAngelNotif, and the handler decides what happens to the three flags.
                // This row has no white background and extra top padding, unlike the rows below
                // it.
                NotificationSettingsItem(
                    modifier = Modifier.fillMaxWidth().padding(
                        start = Spacing.medium,
                        top = Spacing.large,
                        end = Spacing.medium,
                        bottom = Spacing.medium,
                    ),
                    label = stringResource(R.string.notification_settings_angel),
                    checked = state.notificationSettings.aapOPSReport ||
                              state.notificationSettings.aapRideStarted ||
                              state.notificationSettings.aapRideEnded,
                    onCheckedChange = { onToggle(it, NotificationSettingsAction.ToggleAngelNotif) }
                )
                Divider(modifier = Modifier.fillMaxWidth())

                // Each per-event row below is bound to one flag and its own action tag, so it
                // changes independently of the master switch above.
                NotificationSettingsItem(
                    modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = Spacing.medium),
                    label = stringResource(R.string.notification_settings_angel_trip_start),
                    checked = state.notificationSettings.aapRideStarted,
                    onCheckedChange = { onToggle(it, NotificationSettingsAction.ToggleAngelTripStartNotif) }
                )
                Divider(modifier = Modifier.fillMaxWidth())

                NotificationSettingsItem(
                    modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = Spacing.medium),
                    label = stringResource(R.string.notification_settings_angel_trip_end),
                    checked = state.notificationSettings.aapRideEnded,
                    onCheckedChange = { onToggle(it, NotificationSettingsAction.ToggleAngelTripEndNotif) }
                )
                Divider(modifier = Modifier.fillMaxWidth())

                NotificationSettingsItem(
                    modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = Spacing.medium),
                    label = stringResource(R.string.notification_settings_angel_ops_report),
                    checked = state.notificationSettings.aapOPSReport,
                    onCheckedChange = { onToggle(it, NotificationSettingsAction.ToggleAngelOpsReportNotif) }
                )
                Divider(modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * Connects the view model to the stateless screen: state flows down, and toggle and back events
 * flow up.
 */
@Composable
fun NotificationSettingsScreenContainer(
    vm: NotificationSettingsViewModel,
    onDismiss: () -> Unit = {},
) {
    // collectAsState turns each emission of vm.state into recomposition, which is what moves the
    // switches after a toggle.
    val state by vm.state.collectAsState()
    PonyTheme {
        // The function reference matches the (Boolean, NotificationSettingsAction) shape of
        // onToggle, so every row routes to the same view model method.
        NotificationSettingsScreen(state = state, onToggle = vm::toggleSetting, onBack = onDismiss)
    }
}
