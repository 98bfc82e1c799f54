/*
 * Launches a coroutine in the given scope that asks the view model to refresh session status for
 * the card's current vehicle.
 */
package app.selvara

import androidx.compose.runtime.State
import app.extensions.launchCatching
import kotlinx.coroutines.CoroutineScope

private class LoadVehicleLambda(
    private val scope: CoroutineScope,
    private val viewModel: RideViewModel,
    private val vehicleCardState: State<VehicleCardState>
) : Function0<Unit> {
    override fun invoke() {
        scope.launchCatching {
            // The id is read inside the launched block, so it reflects the card state when the
            // block runs, and it is null when the card has no vehicle.
            viewModel.refreshSessionStatus(
                vehicleId = vehicleCardState.value.vehicle?.id
            )
        }
    }
}
