/*
 * Runs the held callback on invoke, and does nothing when it is null.
 */
package co.lorletix.mercury.ui.vehicle

private class NullSafeAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
