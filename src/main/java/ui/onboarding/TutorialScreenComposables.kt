/*
 * Holds two cached composable lambdas for the tutorial screen. Each one tests the change bits and
 * the composer's skipping state. When nothing changed, it skips its group; otherwise it runs its
 * body between trace events, which are recorded only while tracing is active. The first body is
 * empty. The second passes fixed content to q3_2.b.
 */
package ui.onboarding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import i1.q3_2
import i1.w1_2
import ui.theme.Spacing
import ui.theme.cyan

internal object TutorialScreenComposables {
    /**
     * The same int key is passed to traceEventStart below, so the two values must match.
     */
    val lambda1 = composableLambdaInstance(
        441613196,
        false,
        { composer: Composer, i: Int ->
            if ((i and 0b1011) != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(441613196, i, -1, "co.lorletix.mercury.ui.tutorial.ComposableSingletons\$TutorialScreenKt.lambda-1.<anonymous> (TutorialScreen.kt:70)")
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping to the group end keeps this group's previous output as it was.
                composer.skipToGroupEnd()
            }
        },
    )

    @JvmField
    val lambda2 = composableLambdaInstance(
        -1498083417,
        false,
        { composer: Composer, i: Int ->
            if ((i and 0b1011) != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1498083417, i, -1, "co.lorletix.mercury.ui.tutorial.ComposableSingletons\$TutorialScreenKt.lambda-2.<anonymous> (TutorialScreen.kt:271)")
                }
                // Text with the given color, font size and the theme's text style
                q3_2.b("Extra content", null, cyan, Spacing.textSize(), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, w1_2.a.c(composer, w1_2.b).f(), composer, 3462, 0, 65522)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    )
}
