/*
 * Acts only on states flagged as ended: it dismisses the progress dialog, starts the summary
 * screen with the activity's shouldFinishOnBack flag, then cancels the ride job.
 */
package co.lorletix.mercury.ui.riding

import co.lorletix.mercury.ui.summary.SummaryActivity
import extensions.cancelJob
import app.riding.state.RidingViewState

internal class RideEndedHandler(private val activity: RidingActivity) : suspend (RidingViewState) -> Unit {

    override suspend fun invoke(state: RidingViewState) {
        if (state.isEnded) {
            activity.progressDialog.dismiss()
            SummaryActivity.start(activity, activity.shouldFinishOnBack)
            activity.rideJob.cancelJob()
        }
    }
}
