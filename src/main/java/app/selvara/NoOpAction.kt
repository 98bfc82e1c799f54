/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package app.selvara

internal object NoOpAction : () -> Unit {
  override fun invoke() {
  }
}
