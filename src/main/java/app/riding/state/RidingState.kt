/*
 * Models each ride entry as either a running trip or a vehicle reservation, each carrying a
 * display timer, the vehicle and a selection flag.
 */
package app.riding.state

import co.lorletix.mercury.data.user.model.Trip
import co.lorletix.mercury.data.user.model.UserReservation
import co.lorletix.mercury.data.vehicles.Vehicle
import riding.TripStatus
import ridingstate.RideItem

sealed class RidingState : RideItem {
    private val defaultTimer: String = "00:00"

    abstract val selected: Boolean
    abstract val timer: String
    abstract override val vehicle: Vehicle

    /**
     * Unless given, a trip starts unselected, with pausing unavailable and standard status.
     */
    data class TripState(
        override val timer: String,
        override val vehicle: Vehicle,
        override val selected: Boolean = false,
        val trip: Trip,
        val pauseState: PauseState = PauseState.Unavailable,
        val status: TripStatus = TripStatus.Standard
    ) : RidingState()

    /**
     * A reservation has no pause or status and adds only the reservation record.
     */
    data class UserReservationState(
        override val timer: String,
        override val vehicle: Vehicle,
        override val selected: Boolean = false,
        val reservation: UserReservation
    ) : RidingState()
}
