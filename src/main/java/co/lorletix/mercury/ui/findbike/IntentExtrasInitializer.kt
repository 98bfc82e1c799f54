/*
 * Fills an intent with the deep-link path and every entry of the extras map.
 */
package co.lorletix.mercury.ui.findbike

import android.content.Intent

internal class IntentExtrasInitializer(
    private val eventName: String,
    private val extras: Map<*, *>,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_DL_PATH", eventName)
        // Runs after the path is set, so an EXTRA_DL_PATH key overrides it; non-String keys or
        // values throw ClassCastException.
        extras.forEach { intent.putExtra(it.key as String?, it.value as String?) }
    }
}
