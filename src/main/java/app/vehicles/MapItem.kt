package app.vehicles

import co.lorletix.mercury.data.vehicles.Vehicle

/** Items the map screen lists. */
sealed class MapItem {
    /** One of the owner's vehicles, with whether riders may book it. */
    data class UserReservation(val vehicle: Vehicle, val isBookable: Boolean = true) : MapItem()
}
