/*
 * Passes each throwable unchanged to the receiver's i method.
 */
package co.lorletix.mercury.ui.findbike

import hu.a_2

internal class ThrowableReporter(
    private val receiver: a_2.a_3,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        receiver.i(e)
    }
}
