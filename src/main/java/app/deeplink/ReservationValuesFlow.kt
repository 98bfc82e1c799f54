/*
 * Turns each reservation map into a list of its values, dropping the keys; every upstream map
 * yields one list downstream.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReservationValuesFlow(private val upstream: Flow<Map<String, UserReservation>>) :
    Flow<List<UserReservation>> {
  override suspend fun collect(collector: FlowCollector<List<UserReservation>>) =
      upstream.collect(ReservationValuesCollector(collector))

  private class ReservationValuesCollector(
      private val collector: FlowCollector<List<UserReservation>>
  ) : FlowCollector<Map<String, UserReservation>> {
    // toList builds a new list at emit time; order follows the map's iteration order, and an empty
    // map gives an empty list.
    override suspend fun emit(value: Map<String, UserReservation>) =
        collector.emit(value.values.toList())
  }
}
