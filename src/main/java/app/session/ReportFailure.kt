package app.session

import hu.a_2

// Logs the given error
class ReportFailure(
    private val receiver: a_2.a_3
) {
    operator fun invoke(error: Throwable) {
        // Passes the error on unchanged; nothing is rethrown or filtered here.
        receiver.c(error)
    }
}
