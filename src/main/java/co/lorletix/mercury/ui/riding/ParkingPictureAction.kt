/*
 * Wraps the activity so its handleParkingWithPicture can be passed around as a plain callback.
 */
package co.lorletix.mercury.ui.riding

// Reference to RidingActivity.handleParkingWithPicture.
internal class ParkingPictureAction(private val activity: RidingActivity) : () -> Unit {
    override fun invoke() {
        activity.handleParkingWithPicture()
    }
}
