/*
 * Draws the beginner mode toggle when the info menu state allows it; toggling updates the local
 * open flag and then hands the view model update to scope.
 */
package app.selvara

import androidx.compose.foundation.layout.q_2
import androidx.compose.ui.d_2
import kp.k0_2
import q1.k1_2
import q1.l_2
import q1.p3_2
import ui.theme.Spacing

internal class TutoContainerContent(
  private val viewModelState: p3_2,
  private val tutoOpenState: k1_2,
  private val scope: k0_2,
  private val viewModel: RideViewModel
) : (l_2, Int) -> Unit {
  override fun invoke(l: l_2, i: Int) {
    // With i = 2 the mask gives 2, so if l.j() is also true only l.K() runs; with i = 3 the mask
    // gives 3 and the body draws.
    if ((i and 0xb) == 2 && l.j()) {
      l.K()
    } else {
      if (q1.o_2.G()) {
        q1.o_2.S(
          1333620812,
          i,
          -1,
          "co.lorletix.mercury.ui.riding.TutoContainer.<anonymous>.<anonymous>.<anonymous> (RidingActivity.kt:1017)"
        )
      }
      if (getInfoMenuState(viewModelState).isBeginnerModeVisible()) {
        BeginnerModeItem(q_2.k(
            d_2.a_5,
            Spacing.horizontalPadding(),
            0.0f,
            2,
            null
          ),
          isTutoOpen(tutoOpenState),
          { z ->
            setTutoOpen(tutoOpenState, z)
            // tutoOpenState takes z at once, while updateBeginnerMode(z) is passed with scope to
            // kp.i_2.d instead of running inline.
            kp.i_2.d(scope, null, null, {
                viewModel.updateBeginnerMode(z)
              }, 3, null)
          }, l, 6, 0)
      }
      if (q1.o_2.G()) {
        q1.o_2.R()
      }
    }
  }
}
