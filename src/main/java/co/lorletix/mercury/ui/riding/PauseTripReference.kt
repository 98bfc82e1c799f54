/*
 * Suspending callback around the view model's pauseTrip, so it can only be invoked from a
 * coroutine.
 */
package co.lorletix.mercury.ui.riding

import app.selvara.RideViewModel

// Reference to RideViewModel.pauseTrip.
internal class PauseTripReference(
    private val viewModel: RideViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.pauseTrip()
    }
}
