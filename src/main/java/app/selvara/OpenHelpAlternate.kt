/*
 * Follows the same steps as OpenHelp: it builds an intent for HelpActivity, passes it through
 * defaultIntentConfig, then starts it with the stored context.
 */
package app.selvara

import android.content.Context
import android.content.Intent
import co.lorletix.mercury.ui.help.HelpActivity
import app.extensions.defaultIntentConfig

internal class OpenHelpAlternate(
  private val context: Context
) : () -> Unit {
  override fun invoke() {
    val intent = Intent(context, HelpActivity::class.java)
    defaultIntentConfig(intent)
    context.startActivity(intent)
  }
}
