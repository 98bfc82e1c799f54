/*
 * On each call, reads the parking rules title and URL from string resources and hands both to
 * HtmlActivity.start with the context.
 */
package app.selvara

import android.content.Context
import co.lorletix.mercury.R
import co.lorletix.mercury.ui.web.HtmlActivity

internal class OpenParkingRules(
  private val context: Context
) : () -> Unit {
  override fun invoke() {
    val title = context.getString(R.string.parking_rules)
    val url = context.getString(R.string.parking_rules_url)
    HtmlActivity.start(context, title, url)
  }
}
