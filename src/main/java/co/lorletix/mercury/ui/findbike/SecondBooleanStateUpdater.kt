/*
 * Replaces the held SheetState with a copy whose secondFlag is the given value; with no state held
 * yet, null is written back.
 */
package co.lorletix.mercury.ui.findbike

import androidx.lifecycle.j0_2
import app.deeplink.SheetState

internal class SecondBooleanStateUpdater(
    private val state: j0_2<SheetState?>,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        val currentState: SheetState? = state.getValue()
        state.setValue(
            currentState?.copy(
                secondFlag = flag,
            ),
        )
    }
}
