/*
 * Clears the view model's selected vehicle by setting it to null.
 */
package app.selvara

private class OnClearSelectionLambda(private val viewModel: RideViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.setSelectedVehicle(null)
    }
}
