/*
 * Flips a Boolean MutableState on each call, so anything reading it recomposes.
 */
package co.lorletix.mercury.ui.mytrips

import androidx.compose.runtime.MutableState

private class ToggleAction(
  private val expanded: (MutableState<Boolean>)
) : () -> Unit {
  override fun invoke() {
    expanded.value = !expanded.value
  }
}
