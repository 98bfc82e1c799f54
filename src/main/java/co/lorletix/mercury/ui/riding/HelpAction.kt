/*
 * Calls openCrispChat with the activity, then finishes the riding activity.
 */
package co.lorletix.mercury.ui.riding

import app.format.openCrispChat

internal class HelpAction(private val activity: RidingActivity) : () -> Unit {

    override fun invoke() {
        openCrispChat(activity)
        activity.finish()
    }
}
