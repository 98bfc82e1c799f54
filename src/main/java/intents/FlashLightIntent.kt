/*
 * Builds and reads the intents that drive the flashlight service. The command travels as the
 * intent's action string, and command() maps an incoming action back to its enum entry.
 */
package intents

import android.content.Context
import android.content.Intent
import co.lorletix.mercury.background.flashlight.FlashLightService

/**
 * The commands sent to [FlashLightService]: the command is the intent's action.
 */
class FlashLightIntent(private val intent: Intent) {

    constructor(context: Context) : this(Intent(context, FlashLightService::class.java))

    /**
     * Copies the wrapped intent, which keeps its target service and leaves the original unchanged,
     * then replaces the action with STOP's.
     */
    fun stopIntent(): Intent = Intent(intent).setAction(Command.STOP.action)

    /**
     * A null action matches UNKNOWN's null directly, and any other unmatched action also falls
     * back to UNKNOWN.
     */
    fun command(): Command = Command.entries.firstOrNull { it.action == intent.action } ?: Command.UNKNOWN

    enum class Command(val action: String?) {
        START("co.lorletix.mercury.flashlight.START"),
        STOP("co.lorletix.mercury.flashlight.STOP"),
        UNKNOWN(null);

        fun isStart() = this == START

        fun isStop() = this == STOP
    }
}
