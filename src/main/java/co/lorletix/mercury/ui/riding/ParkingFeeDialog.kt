package co.lorletix.mercury.ui.riding

import co.lorletix.mercury.entities.Cash
import app.ui.dialog.GenericDialog

/**
 * Shows the out-of-parking-zone fee, with a callback that opens the end-ride instructions.
 */
internal class ParkingFeeDialog(
    private val activity: RidingActivity,
    private val tripIds: List<Long>?
) : () -> Unit {
    override fun invoke() {
        val state = activity.viewModel.tripStatesStateHolder.value
        // If the pricing or the fee is missing, the dialog still shows, with Cash(0, "EUR"). A
        // null tripIds is passed through to the launcher unchanged.
        val fee = state.penaltiesPricing?.out_of_parking_zone
        GenericDialog(activity)
            .showOutOfZoneCheck(Cash(fee ?: 0, "EUR"), EndRideLauncherB(activity, tripIds))
            .show()
    }
}
