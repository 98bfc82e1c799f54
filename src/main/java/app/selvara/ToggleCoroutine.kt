/*
 * Passes the checked flag to RideViewModel.updateBeginnerMode from inside a suspend function.
 */
package app.selvara

suspend fun ToggleCoroutine(viewModel: RideViewModel, isChecked: Boolean) {
    viewModel.updateBeginnerMode(isChecked)
}
