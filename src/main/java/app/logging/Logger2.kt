/*
 * Errors go to Timber at error level; every error entry point here ends in ErrorLogger.e.
 */
package app.logging

import timber.log.Timber

/** The app's error log, written through Timber. */
object Logger2 {
    class ErrorLogger {
        fun e(throwable: Throwable) = Timber.e(throwable)
        fun error(throwable: Throwable) = e(throwable)
        fun log(throwable: Throwable) = e(throwable)
    }

    val instance = ErrorLogger()

    fun error(throwable: Throwable) = instance.e(throwable)

    /**
     * Plain messages go out at warning level.
     */
    fun log(message: String) = Timber.w(message)
}
