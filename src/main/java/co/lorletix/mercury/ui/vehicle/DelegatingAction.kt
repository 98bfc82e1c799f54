/*
 * Wraps a non-null callback as a function object that runs it on invoke.
 */
package co.lorletix.mercury.ui.vehicle

private class DelegatingAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
