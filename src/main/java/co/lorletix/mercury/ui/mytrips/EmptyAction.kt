/*
 * Shared callback that does nothing, for parameters needing () -> Unit.
 */
package co.lorletix.mercury.ui.mytrips

private object EmptyAction : () -> Unit {
  override operator fun invoke() = Unit
}
