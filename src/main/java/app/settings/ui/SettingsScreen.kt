/*
 * Draws the settings screen: an app bar with a back action, a notifications entry, a logout link
 * and the app version at the bottom. Opening notification settings starts an activity directly
 * from the composition's context. Back and logout are only reported through the callbacks, whose
 * defaults do nothing. The weighted spacer takes the leftover height of the full-size column, so
 * the version text sits at the bottom.
 */
package app.settings.ui

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.components.PonyAppBar
import co.lorletix.mercury.BuildConfig
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.notification.NotificationSettingsActivity
import ui.theme.Spacing
import ui.theme.teal
import unnamed.SettingsItem

@Composable
fun SettingsScreen(
    onLogout: () -> Unit = { },
    onBack: () -> Unit = { }
) {

    // Captured during composition so the click lambda below can start an activity with it.
    val context = LocalContext.current

    Column(modifier = Modifier) {
        PonyAppBar(title = stringResource(R.string.settings), navigationAction = onBack)
        Column(
            Modifier.fillMaxSize().padding(
                start = Spacing.contentPadding,
                end = Spacing.contentPadding,
                bottom = Spacing.contentPadding
            )
        ) {
            // Padding is applied after clickable, so the vertical padding lies inside the touch
            // area.
            SettingsItem(
                modifier = Modifier.clickable {
                    val intent = Intent(context, NotificationSettingsActivity::class.java)
                    context.startActivity(intent)
                }.padding(vertical = Spacing.itemPadding),
                text = stringResource(id = R.string.settings_notifications)
            )
            Divider()
            // The logout row fills the width, so a tap anywhere across the row calls onLogout.
            Text(
                modifier = Modifier.fillMaxWidth().clickable { onLogout() }.padding(vertical = Spacing.itemPadding),
                text = stringResource(id = R.string.generic_logout_underlined),
                style = MaterialTheme.typography.body1,
                color = teal
            )
            Spacer(Modifier.weight(1f))

            // App version name and code
            Text(
                "${BuildConfig.VERSION_NAME}_${BuildConfig.VERSION_CODE}",
                Modifier.fillMaxWidth(),
                teal,
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )
        }
    }
}
