/*
 * Draws the info menu from the activity's view model as the body of a Compose content lambda.
 */
package co.lorletix.mercury.ui.riding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import selvara.InfoMenuContainer

/**
 * Composable content for the info menu.
 */
internal class TripContentLambda(private val activity: RidingActivity) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposes unless the masked change bits equal 2 while the composer is skipping.
        if ((changed and 0x0000000b) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Trace markers appear only while a trace runs; each start pairs with the end
                // below.
                traceEventStart(1319972145, changed, -1, "co.lorletix.mercury.ui.riding.RidingActivity.init.<anonymous>.<anonymous> (RidingActivity.kt:247)")
            }
            InfoMenuContainer(activity.viewModel, composer, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
