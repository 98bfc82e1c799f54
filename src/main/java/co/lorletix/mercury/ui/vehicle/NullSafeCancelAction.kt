/*
 * Runs the held cancel callback if present; a null callback makes invoke a no-op.
 */
package co.lorletix.mercury.ui.vehicle

private class NullSafeCancelAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
