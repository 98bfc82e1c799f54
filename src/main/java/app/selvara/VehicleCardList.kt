/*
 * Renders the group's vehicles through GroupItems, reading vehicles and pii from the group state
 * and the card state from its holder. Its callbacks reload through loader inside scope, forward
 * trip states to the view model and record the chosen vehicle.
 */
package app.selvara

import i1.p_2
import kp.k0_2
import app.extensions.launchCatching
import app.riding.state.RidingState
import q1.l_2
import q1.p3_2

internal class VehicleCardList(
  private val mode: Mode.Join?,
  private val groupState: p3_2,
  private val vehicleCardState: p3_2,
  private val scope: k0_2,
  private val loader: p_2,
  private val viewModel: RideViewModel
) : (l_2, Int) -> Unit {
  override fun invoke(l: l_2, i: Int) {
    // Uses the same skip rule as TutoContainerContent: masked flags of 2 with l.j() true only call
    // l.K().
    if ((i and 0xb) == 2 && l.j()) {
      l.K()
    } else {
      if (q1.o_2.G()) {
        q1.o_2.S(
          1244600969,
          i,
          -1,
          "co.lorletix.mercury.ui.riding.VehicleCardRidingContainer.<anonymous>.<anonymous> (RidingActivity.kt:1511)"
        )
      }
      val vehicles = getGroupState(groupState).getVehicles()
      val pii = getGroupState(groupState).getPii()
      val vehicleCardState = getVehicleCardState(vehicleCardState)
      GroupItems(
        mode,
        vehicles,
        pii,
        false,
        {
          // The reload runs through scope.launchCatching rather than directly inside the callback.
          scope.launchCatching {
            loader.c()
          }
        },
        vehicleCardState,
        { st ->
          if (st is RidingState.TripState) {
            // Other RidingState kinds are dropped; only a TripState reaches updateTripState.
            viewModel.updateTripState(st)
          }
        },
        { vehicle ->
          viewModel.setSelectedVehicle(vehicle)
        },
        l,
        262208,
        8
      )
      if (q1.o_2.G()) {
        q1.o_2.R()
      }
    }
  }
}
