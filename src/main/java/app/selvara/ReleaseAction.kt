/*
 * A zero-argument callback whose only work is calling toggleBicycleMode on the given
 * RideViewModel.
 */
package app.selvara

internal class ReleaseAction(
  private val viewModel: RideViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.toggleBicycleMode()
  }
}
