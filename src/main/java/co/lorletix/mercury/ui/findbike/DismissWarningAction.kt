/*
 * Callable that asks the find-bikes screen's view model to dismiss its warning.
 */
package co.lorletix.mercury.ui.findbike

internal class DismissWarningAction(private val activity: FindBikesActivity) : () -> Unit {
    override operator fun invoke() {
        activity.viewModel.dismissWarning()
    }
}
