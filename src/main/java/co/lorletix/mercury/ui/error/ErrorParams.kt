/*
 * Reads the error code and message from intent extras. A missing code becomes 1, and a missing
 * message becomes an empty string.
 */
package co.lorletix.mercury.ui.error

import android.content.Intent

data class ErrorParams(val error: Int, val message: String) {
    companion object {
        fun fromIntent(intent: Intent): ErrorParams {
            return ErrorParams(
                intent.getIntExtra("co.lorletix.mercury.EXTRA_ERROR", 1),
                intent.getStringExtra("co.lorletix.mercury.EXTRA_MESSAGE") ?: ""
            )
        }
    }
}
