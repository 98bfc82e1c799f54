/*
 * Replaces the held SheetState with a copy whose firstFlag is the given value; when no state is
 * held yet, null is stored again.
 */
package co.lorletix.mercury.ui.findbike

import androidx.lifecycle.j0_2
import app.deeplink.SheetState

internal class FirstBooleanStateUpdater(
    private val state: j0_2<SheetState?>,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        val current: SheetState? = state.getValue()
        state.setValue(
            current?.copy(
                firstFlag = flag,
            ),
        )
    }
}
