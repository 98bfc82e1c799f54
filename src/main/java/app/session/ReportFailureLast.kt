package app.session

import hu.a_2

// Logs the given error
class ReportFailureLast(
    private val receiver: a_2.a_3
) {
    operator fun invoke(error: Throwable) {
        // Forwards the error unchanged; this class adds no handling of its own.
        receiver.c(error)
    }
}
