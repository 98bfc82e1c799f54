/*
 * Function object that forwards each invoke to the non-null callback it holds.
 */
package co.lorletix.mercury.ui.vehicle

private class ForwardingAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
