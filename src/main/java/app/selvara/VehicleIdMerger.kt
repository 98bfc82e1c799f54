/*
 * Joins the vehicle ids from trips and from reservations into one list, with the trip ids first.
 */
package app.selvara

import co.lorletix.mercury.data.user.model.Trip
import co.lorletix.mercury.data.user.model.UserReservation

@Suppress("PublicApiImplicitType")
internal class VehicleIdMerger() : suspend (List<Trip>, List<UserReservation>) -> List<String?> {

    override suspend fun invoke(
        tripList: List<Trip>,
        reservationList: List<UserReservation>,
    ): List<String?> = combine(tripList, reservationList)

    suspend fun combine(
        tripList: List<Trip>,
        reservationList: List<UserReservation>,
    ) = tripList.map { it.vehicle_id!! } + reservationList.map(UserReservation::vehicle_id)
}
