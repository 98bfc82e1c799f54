package co.lorletix.mercury.ui.vehicle

import androidx.compose.foundation.pager.PagerState

import co.lorletix.mercury.data.vehicles.Vehicle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches the scroll of the vehicle pager to the next page
internal class ScrollToNextPageAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val vehicles: List<Vehicle>
) : (() -> Unit) {
    override fun invoke() {
        // Returns at once; the animation runs in scope and stops if scope is cancelled.
        scope.launch(block = ScrollToNextPageSuspend(pagerState, vehicles))
    }
}
