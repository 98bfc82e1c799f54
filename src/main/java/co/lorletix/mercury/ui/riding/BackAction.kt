/*
 * Exposes the riding activity's handleBack as a plain no-argument callback.
 */
package co.lorletix.mercury.ui.riding

internal class BackAction(private val activity: RidingActivity) : () -> Unit {

    override fun invoke() {
        activity.handleBack()
    }
}
