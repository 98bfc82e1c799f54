/*
 * A callback whose only work is calling toggleScooterMode on the supplied RideViewModel.
 */
package app.selvara

internal class StopAction(
  private val viewModel: RideViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.toggleScooterMode()
  }
}
