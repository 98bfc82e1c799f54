package co.lorletix.mercury.ui.riding

import timber.log.Timber

// Passes the throwable on to the error logger.
internal class ErrorReporter(
    private val logger: Timber.Forest
) : (Throwable) -> Unit {
    /**
     * This only logs the throwable and never rethrows it.
     */
    override fun invoke(e: Throwable) {
        logger.e(e)
    }
}
