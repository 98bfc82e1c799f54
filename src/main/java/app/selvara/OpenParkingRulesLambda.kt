/*
 * Opens an HTML screen whose title is the parking help string and whose content comes from the
 * parking rules URL resource.
 */
package app.selvara

import android.content.Context
import co.lorletix.mercury.ui.web.HtmlActivity

private class OpenParkingRulesLambda(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        val title = context.getString(co.lorletix.mercury.R.string.help_menu_parking)
        val url = context.getString(co.lorletix.mercury.R.string.parking_rules_url)
        HtmlActivity.start(context, title, url)
    }
}
