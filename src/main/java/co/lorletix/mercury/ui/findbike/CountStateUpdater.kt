/*
 * Replaces the held SheetState with a copy whose count is the size of the given list.
 */
package co.lorletix.mercury.ui.findbike

import androidx.lifecycle.j0_2
import app.deeplink.SheetState

internal class CountStateUpdater(
    private val state: j0_2<SheetState?>,
) : (List<*>?) -> Unit {
    /**
     * A null list gives count 0, and with no state held yet, null is written back.
     */
    override fun invoke(zones: List<*>?) {
        val previous: SheetState? = state.getValue()
        state.setValue(
            previous?.copy(
                count = zones?.size ?: 0,
            ),
        )
    }
}
