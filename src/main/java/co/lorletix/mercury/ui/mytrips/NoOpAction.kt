/*
 * Another do-nothing () -> Unit, kept as one shared instance.
 */
package co.lorletix.mercury.ui.mytrips

private object NoOpAction : () -> Unit {
  override fun invoke() = Unit
}
