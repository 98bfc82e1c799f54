/*
 * Hosts the notification settings Compose screen, handing it a Koin-provided view model scoped to
 * this activity; when the screen calls its dismiss callback, the activity finishes.
 */
package co.lorletix.mercury.ui.notification

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.ui.notification.NotificationSettingsViewModel
import app.ui.notification.NotificationSettingsScreenContainer
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationSettingsActivity : AppCompatActivity() {
    private val viewModel by viewModel<NotificationSettingsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NotificationSettingsScreenContainer(viewModel, onDismiss = ::finish)
        }
    }
}
