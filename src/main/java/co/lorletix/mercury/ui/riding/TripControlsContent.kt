/*
 * Draws the riding vehicle card, giving it the view model, the activity's zone controller and
 * three activity callbacks for parking with a picture, pausing and resuming.
 */
package co.lorletix.mercury.ui.riding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import selvara.VehicleCardRidingContainer

/**
 * Composable content for the vehicle card with the parking, pause and resume actions.
 */
internal class TripControlsContent(private val activity: RidingActivity) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposes unless the masked change bits equal 2 while the composer is skipping.
        if ((changed and 0x0000000b) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1423939351, changed, -1, "co.lorletix.mercury.ui.riding.RidingActivity.init.<anonymous>.<anonymous> (RidingActivity.kt:259)")
            }
            val viewModel = activity.viewModel
            // The zone controller is read fresh from the activity on every recomposition.
            val zoneController = activity.getZoneControllerOf()
            // Each recomposition builds new callback objects that only forward to the activity's
            // methods.
            val lock: () -> Unit = ParkingPictureAction(activity)
            val pause: () -> Unit = PauseTripAction(activity)
            val resume: () -> Unit = ResumeTripAction(activity)
            VehicleCardRidingContainer(viewModel, zoneController, activity, lock, pause, resume, composer, 584)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // In the skip case the composer jumps past this group and keeps its previous output.
            composer.skipToGroupEnd()
        }
    }
}
