package app.session

import hu.a_2

// Logs the given error
class ReportFailureAlt(
    private val receiver: a_2.a_3
) {
    operator fun invoke(error: Throwable) {
        // Hands the error over as is; callers continue after this returns.
        receiver.c(error)
    }
}
