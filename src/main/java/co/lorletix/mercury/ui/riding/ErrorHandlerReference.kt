package co.lorletix.mercury.ui.riding

import hu.a_2.a_3

// Passes the throwable on to the error logger.
internal class ErrorHandlerReference(
    private val logger: a_3
) : (Throwable) -> Unit {
    /**
     * This only logs the throwable and never rethrows it.
     */
    override fun invoke(e: Throwable) {
        logger.c(e)
    }
}
