/*
 * Converts each emitted reservation map into the number of entries it holds, so downstream sees a
 * count that changes whenever upstream emits.
 */
package app.deeplink

import co.lorletix.mercury.data.user.model.UserReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReservationCountFlow(private val upstream: Flow<Map<String, UserReservation>>) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) =
      upstream.collect(ReservationCountCollector(collector))

  private class ReservationCountCollector(private val collector: FlowCollector<Int>) :
      FlowCollector<Map<String, UserReservation>> {
    // An empty map emits 0; a map with two keys emits 2.
    override suspend fun emit(value: Map<String, UserReservation>) = collector.emit(value.size)
  }
}
