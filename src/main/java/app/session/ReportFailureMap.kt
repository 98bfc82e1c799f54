package app.session

import hu.a_2

// Logs the given error
class ReportFailureMap(
    private val receiver: a_2.a_3
) {
    operator fun invoke(error: Throwable) {
        // Forwards the error as is; no recovery or retry happens here.
        receiver.c(error)
    }
}
