/*
 * A callback that forwards each invocation to RideViewModel.updateVehicleType and does nothing
 * else.
 */
package app.selvara

internal class ResumeAction(
  private val viewModel: RideViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.updateVehicleType()
  }
}
