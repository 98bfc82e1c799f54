/*
 * Behaves exactly like ResumeAction: each invocation only runs viewModel.updateVehicleType.
 */
package app.selvara

internal class ResumeAction2(
  private val viewModel: RideViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.updateVehicleType()
  }
}
