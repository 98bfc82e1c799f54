/*
 * Calls openCrispChat with the riding activity each time this action is invoked.
 */
package co.lorletix.mercury.ui.riding

import app.format.openCrispChat

internal class MarkParkedAction(
    private val activity: RidingActivity
) : () -> Unit {
    override fun invoke() {
        openCrispChat(activity)
    }
}
