/*
 * Wraps a lambda in a class whose invoke calls it unchanged.
 */
package co.lorletix.mercury.ui.riding

internal class ActionForwarder(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
