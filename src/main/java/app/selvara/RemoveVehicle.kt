/*
 * Cancels the held id's reservation, returning any failure as a Result.
 */
package app.selvara

class RemoveVehicle(private val s: String?, private val vm: RideViewModel) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        s?.let { vm.api.cancelReservation(it) }
    }
}
