/*
 * Stores location?.c() as the location in a copy of the held SheetState. invoke only delegates to
 * applyLocation, which can also be called directly.
 */
package co.lorletix.mercury.ui.findbike

import androidx.lifecycle.j0_2
import app.deeplink.SheetState
import no.s_2

internal class LocationStateUpdater(
    private val state: j0_2<SheetState?>,
) : (s_2?) -> Unit {
    override fun invoke(location: s_2?) {
        applyLocation(location)
    }

    /**
     * A null location or a null state yields null.
     */
    fun applyLocation(location: s_2?) {
        val previous: SheetState? = state.getValue()
        state.setValue(
            previous?.copy(
                location = location?.c(),
            ),
        )
    }
}
