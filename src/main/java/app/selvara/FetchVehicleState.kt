/*
 * Reserves the given vehicle at the stored current position, returning any failure as a Result.
 */
package app.selvara

import app.api.model.ReserveRequestBody
import app.zone.PointGeometry
import kotlinx.coroutines.flow.first

class FetchVehicleState(private val vm: RideViewModel) {
    suspend operator fun invoke(vehicleId: String?): Result<Unit> = runCatching {
        // A null id returns success without any API call.
        val vid = vehicleId ?: return@runCatching
        val api = vm.api
        val uid = vm.store.uid.first()!!
        api.createReservation(
            uid,
            ReserveRequestBody(PointGeometry.of(vm.store.getPositionState().first()), vid)
        )
    }
}
