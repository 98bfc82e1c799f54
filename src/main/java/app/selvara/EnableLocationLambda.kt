/*
 * On invocation, sets the view model's busy state to true.
 */
package app.selvara

private class EnableLocationLambda(
    private val viewModel: RideViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.setBusyState(true)
    }
}
