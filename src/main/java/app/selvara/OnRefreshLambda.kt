/*
 * On invocation, asks the view model to reset its zone flag.
 */
package app.selvara

private class OnRefreshLambda(private val viewModel: RideViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.resetZoneFlag()
    }
}
