/*
 * Rebuilds a user's reservations as a list, feeding each map key back into its reservation value
 * so items keep their key once the map is flattened.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserModel
import co.lorletix.mercury.data.user.model.UserReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits the user's [UserModel.reservations], each copied with its map key as first field. */
class ReservationsFlow(private val upstream: Flow<UserModel?>) : Flow<List<UserReservation>?> {
  override suspend fun collect(collector: FlowCollector<List<UserReservation>?>) =
      upstream.collect(ReservationsCollector(collector))

  private class ReservationsCollector(
      private val collector: FlowCollector<List<UserReservation>?>
  ) : FlowCollector<UserModel?> {
    override suspend fun emit(value: UserModel?) {
      collector.emit(
          value?.reservations?.entries?.map {
            val (key, reservationValue) = it
            reservationValue.copy(key)
          }
      )
    }
  }
}
