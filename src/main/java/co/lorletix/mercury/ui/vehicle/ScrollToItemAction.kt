/*
 * Each invoke launches a coroutine in scope that passes state.o an index one below state.w(),
 * bounded by clampInt to the items range.
 */
package co.lorletix.mercury.ui.vehicle

import b1.a0_2
import co.lorletix.mercury.data.vehicles.Vehicle
import app.format.FormatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToItemAction(
    private val scope: CoroutineScope,
    private val state: a0_2,
    private val items: List<Vehicle>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The bounds are 0 and items.size - 1, so with an empty list the upper bound becomes
            // -1, below the lower one.
            val index = FormatUtils.clampInt(state.w() - 1, 0, items.size - 1)
            state.o(index)
        }
    }
}
