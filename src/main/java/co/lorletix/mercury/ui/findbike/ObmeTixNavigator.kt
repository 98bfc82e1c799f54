/*
 * Starts ObmeTixActivity from the find-bikes screen, tagging the launch with the
 * outstanding_payment origin.
 */
package co.lorletix.mercury.ui.findbike

import co.lorletix.mercury.ui.obmetix.ObmeTixActivity

internal class ObmeTixNavigator(
    private val activity: FindBikesActivity,
) : () -> Unit {
    override fun invoke() {
        ObmeTixActivity.Companion.start(
            activity,
            origin = "outstanding_payment",
        )
    }
}
