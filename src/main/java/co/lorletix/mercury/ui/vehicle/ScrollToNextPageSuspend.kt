/*
 * Suspend block that ScrollToNextPageAction launches; it reads the pager's current page, adds one
 * and animates the pager to that page.
 */
package co.lorletix.mercury.ui.vehicle

import androidx.compose.foundation.pager.PagerState

import co.lorletix.mercury.data.vehicles.Vehicle

import kotlinx.coroutines.CoroutineScope

import util.clamp

// Scrolls the pager one page further, staying within the vehicle list
internal class ScrollToNextPageSuspend(
    private val pagerState: PagerState,
    private val vehicles: List<Vehicle>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The bounds passed are 0 and vehicles.size - 1, the last valid page index.
        val nextPage = (pagerState.currentPage + 1)
            .clamp(0, vehicles.size - 1)
        pagerState.animateScrollToPage(nextPage)
    }
}
