/*
 * A Throwable callback that hands every error to the receiver's c.
 */
package app.session

import hu.a_2

class ErrorReporterRef(
    private val receiver: a_2.a_3,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        receiver.c(error)
    }
}
