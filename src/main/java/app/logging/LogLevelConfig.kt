package app.logging

import mj.a_2
import mj.b_2

/**
 * Manages [b_2] levels in a static container
 */
class LogLevelConfig : a_2 {
    /**
     * Sets the logging level used by various errors, warnings and execution flow information
     */
    override var logLevel: b_2
        get() = com.onesignal.debug.internal.logging.a_2.logLevel
        set(value) {
            // Nothing is stored on the instance. Every instance reads and writes the same static
            // levels.
            com.onesignal.debug.internal.logging.a_2.logLevel = value
        }

    /**
     * Sets logging level to show as alert dialogs.
     * ** For Debug Use **
     */
    override var alertLevel: b_2
        get() = com.onesignal.debug.internal.logging.a_2.visualLogLevel
        set(value) {
            com.onesignal.debug.internal.logging.a_2.visualLogLevel = value
        }

    /**
     * Constructing any instance resets the shared levels to WARN and NONE, overwriting earlier
     * settings.
     */
    init {
        // set initial values
        logLevel = b_2.WARN
        alertLevel = b_2.NONE
    }
}
