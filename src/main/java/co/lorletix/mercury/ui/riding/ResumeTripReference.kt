/*
 * Suspending callback around the view model's resumeTrip, so it can only be invoked from a
 * coroutine.
 */
package co.lorletix.mercury.ui.riding

import app.selvara.RideViewModel

// Reference to RideViewModel.resumeTrip.
internal class ResumeTripReference(
    private val viewModel: RideViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.resumeTrip()
    }
}
