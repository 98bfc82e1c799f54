/*
 * Shows the settings screen in the app theme, sending logout to the injected controller and
 * closing the activity on back.
 */
package co.lorletix.mercury.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import app.settings.ui.LogoutController
import app.settings.ui.SettingsScreen
import ui.BaseComponentActivity
import ui.theme.PonyTheme
import javax.inject.Inject

class SettingsActivity : BaseComponentActivity() {

  /**
   * The bound reference vm::logout reads this field when content is composed, so it must be set by
   * then or the lateinit access throws.
   */
  @Inject lateinit var vm: LogoutController

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      PonyTheme {
        SettingsScreen(
          onLogout = vm::logout,
          onBack = ::finish,
        )
      }
    }
  }
}
