package co.lorletix.mercury.ui.riding

import co.lorletix.mercury.ui.endride.EndRideInstructionActivity

/**
 * Opens the end-ride instructions for the vehicle type in the viewModel state.
 */
internal class EndRideLauncherD(
    private val activity: RidingActivity,
    private val tripIds: List<Long>?
) : () -> Unit {
    override fun invoke() {
        // The state is read when the launcher runs, not when it is built. The !! throws if that
        // state has no vehicle type.
        val state = activity.viewModel.tripStatesStateHolder.value
        EndRideInstructionActivity.start(activity, state.vehicleType!!, tripIds = tripIds)
    }
}
