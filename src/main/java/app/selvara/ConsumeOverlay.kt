/*
 * Accepts a RidingState and ignores it, so invoking it has no effect.
 */
package app.selvara

import app.riding.state.RidingState

internal object ConsumeOverlay : (RidingState) -> Unit {
  override fun invoke(it: RidingState) {
  }
}
