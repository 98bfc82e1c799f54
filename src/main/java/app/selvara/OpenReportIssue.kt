/*
 * Starts ReportIssueActivity from the stored context, sending the intent through
 * defaultIntentConfig before startActivity, as the other Open callbacks here do.
 */
package app.selvara

import android.content.Context
import android.content.Intent
import co.lorletix.mercury.ui.report.ReportIssueActivity
import app.extensions.defaultIntentConfig

internal class OpenReportIssue(
  private val context: Context
) : () -> Unit {
  override fun invoke() {
    val intent = Intent(context, ReportIssueActivity::class.java)
    defaultIntentConfig(intent)
    context.startActivity(intent)
  }
}
