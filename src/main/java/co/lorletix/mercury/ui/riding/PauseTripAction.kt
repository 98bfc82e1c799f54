/*
 * Lets the held activity's pauseTrip be passed as a callback.
 */
package co.lorletix.mercury.ui.riding

// Reference to RidingActivity.pauseTrip.
internal class PauseTripAction(private val activity: RidingActivity) : () -> Unit {
    override fun invoke() {
        activity.pauseTrip()
    }
}
