/*
 * Draws one vehicle card in a list scope from parking, selection timer, ringing and reservation
 * state. composeItem completes the scope and vehicle change flags and returns early on the skip
 * pattern. Otherwise it builds a VehicleItemListener and calls VehicleItems. invoke only forwards
 * to composeItem.
 */
package app.selvara

import co.lorletix.mercury.data.vehicles.Vehicle
import app.riding.state.PauseState
import q1.f3_2
import q1.l_2
import q1.p3_2
import x0.m0_2

internal class VehicleCardItem(
  private val viewModel: RideViewModel,
  private val pauseState: PauseState?,
  private val vehicleCardState: p3_2,
  private val selectedItemState: p3_2,
  private val ringingState: p3_2,
  private val reservingState: p3_2
) : (m0_2, Vehicle, l_2, Int) -> Unit {
  /**
   * Throws if the held value is null or not a Number; otherwise truncates it to an Int.
   */
  private fun unwrapInt(state: p3_2): Int = (state.getValue() as Number)
      .toInt()

  public fun composeItem(
    listScope: m0_2,
    it: Vehicle,
    l: l_2,
    i1: Int
  ) {
    // Change flags for the scope and the vehicle when the caller did not provide them
    var i: Int
    i = i1
    // Example: i1 = 0, l.S(listScope) true and l.S(it) false give i = 4 | 16 = 20. Then 20 and
    // 0x2db is 16, not 146, so the body runs and VehicleItems receives 0x180214.
    if ((i1 and 0xe) == 0) {
      i = i1 or (if (l.S(listScope)) 4 else 2)
    }
    if ((i1 and 0x70) == 0) {
      i = i or (if (l.S(it)) 32 else 16)
    }
    if ((i and 0x2db) == 146 && l.j()) {
      l.K()
    } else {
      if (q1.o_2.G()) {
        q1.o_2.S(
          1815897081,
          i,
          -1,
          "co.lorletix.mercury.ui.riding.VehicleCardRidingContainer.<anonymous>.<anonymous> (RidingActivity.kt:1473)"
        )
      }
      val parking =
        f3_2.a(viewModel.getParkingFlow(), 0, null, l, 56, 2)
      val vehicleCardState = getVehicleCardState(vehicleCardState)
      val selectedItem = getSelectedItem(selectedItemState)
      val timer = if (selectedItem != null) selectedItem.getTimer() else null
      // Shows "00:00" when nothing is selected or the selected item's timer is null.
      val tripTimeString = if (timer != null) timer else "00:00"
      val parkingLabel = unwrapInt(parking)
      // Ringing true with reserving false disables bike and enables scoot; when ringing is false,
      // scoot is disabled whatever reserving holds.
      val isBikeButtonEnabled = !isRinging(ringingState)
      val isScootButtonEnabled =
        isRinging(ringingState) && !isReserving(reservingState)
      // The first listener argument is fixed to true here.
      val listener = VehicleItemListener(
        true,
        isBikeButtonEnabled,
        isScootButtonEnabled
      )
      VehicleItems(
        listScope,
        it,
        vehicleCardState,
        pauseState,
        tripTimeString,
        parkingLabel,
        true,
        listener,
        l,
        0x180200 or (i and 0xe) or (i and 0x70),
        0
      )
      if (q1.o_2.G()) {
        q1.o_2.R()
      }
    }
  }

  override fun invoke(
    p1: m0_2,
    p2: Vehicle,
    p3: l_2,
    p4: Int
  ) {
    composeItem(p1, p2, p3, p4)
  }
}
