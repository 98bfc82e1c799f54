/*
 * Draws the tutorial from the activity's view model as the body of a Compose content lambda.
 */
package co.lorletix.mercury.ui.riding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import selvara.TutoContainer

/**
 * Composable content for the tutorial.
 */
internal class TripContentLambdaB(private val activity: RidingActivity) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposes unless the masked change bits equal 2 while the composer is skipping.
        if ((changed and 0x0000000b) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-2099631960, changed, -1, "co.lorletix.mercury.ui.riding.RidingActivity.init.<anonymous>.<anonymous> (RidingActivity.kt:253)")
            }
            TutoContainer(activity.viewModel, composer, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // In the skip case the composer jumps past this group and keeps its previous output.
            composer.skipToGroupEnd()
        }
    }
}
