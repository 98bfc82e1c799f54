/*
 * Implements a composable function as a Function4 that takes a Modifier, a selected flag, the
 * Composer and change bits. PaymentMethodDetailsSingletons wraps this object as a
 * ComposableLambda.
 */
package selvetia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

object PaymentDetailsLambda: Function4<Modifier, Boolean, Composer, Int, Unit> {

    override fun invoke(modifier: Modifier, selected: Boolean, composer: Composer, changed: Int) {
        // Nothing to draw; only skips or traces the group.
        if ((changed and 641) != 128 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Both the start and the end call are guarded by isTraceInProgress, so nothing is
                // recorded when no trace is running.
                traceEventStart(-653874042,
                    changed, -1,
                    "co.lorletix.mercury.ui.selvetia.ComposableSingletons\$PaymentMethodDetailsActivityKt.lambda-1.<anonymous> (PaymentMethodDetailsActivity.kt:130)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping reuses the group's previous result without running the body.
            composer.skipToGroupEnd()
        }
    }
}
