/*
 * Runs the held confirm callback if set; with null, invoke simply returns.
 */
package co.lorletix.mercury.ui.vehicle

private class NullSafeConfirmAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
