/*
 * Logs each received Throwable at error level through the given Timber forest.
 */
package co.lorletix.mercury.ui.riding

import timber.log.Timber

internal class ErrorLogFunction(private val logger: Timber.Forest) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logger.e(throwable)
    }
}
