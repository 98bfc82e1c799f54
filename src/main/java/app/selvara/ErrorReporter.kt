/*
 * Forwards each throwable it is given to the receiver's error-level log.
 */
package app.selvara

import timber.log.Timber

class ErrorReporter(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        receiver.e(p1)
    }
}
