/*
 * Runs the held dismiss callback on invoke, skipping it silently when null.
 */
package co.lorletix.mercury.ui.vehicle

private class NullSafeDismissAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
