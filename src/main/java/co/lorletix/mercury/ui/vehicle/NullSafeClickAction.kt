/*
 * Runs the held click callback on invoke, or does nothing if it is null.
 */
package co.lorletix.mercury.ui.vehicle

private class NullSafeClickAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
