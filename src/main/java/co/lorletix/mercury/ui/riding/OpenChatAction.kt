/*
 * Calls openCrispChat with the activity, leaving the riding activity open.
 */
package co.lorletix.mercury.ui.riding

import app.format.openCrispChat

internal class OpenChatAction(private val activity: RidingActivity) : () -> Unit {

    override fun invoke() {
        openCrispChat(activity)
    }
}
