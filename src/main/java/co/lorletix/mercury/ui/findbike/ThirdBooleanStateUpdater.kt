/*
 * Replaces the held SheetState with a copy whose thirdFlag is the given value.
 */
package co.lorletix.mercury.ui.findbike

import androidx.lifecycle.j0_2
import app.deeplink.SheetState

internal class ThirdBooleanStateUpdater(
    private val state: j0_2<SheetState?>,
) : (Boolean?) -> Unit {
    override fun invoke(flag: Boolean?) {
        val current: SheetState? = state.getValue()
        state.setValue(
            current?.copy(
                thirdFlag = flag ?: false,
            ),
        )
    }
}
