/*
 * Holds two prebuilt composable lambdas for the summary screen and exposes them through read-only
 * getters. Each lambda renders one string resource as text in a shared style. Because they live in
 * a singleton, they are created once and reused across compositions.
 */
package app.summary

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.StringResources_androidKt
import app.theme.DimensKt
import ui.theme.ThemeKt
import co.lorletix.mercury.R
import i1.q3_2
import i1.w1_2

internal object SummaryComposables {

    private val referralCodeLambda: (Composer, Int) -> Any? =
        ComposableLambdaKt.composableLambdaInstance(452358115, false) { composer: Composer, _: Int ->
            val text = StringResources_androidKt.stringResource(R.string.user_referral_your_code, composer, 6)
            val style = w1_2.a.c(composer, w1_2.b).b()
            // Text with color, font size and style set; every other parameter uses its default
            q3_2.b(
                text, null, ThemeKt.getPrimary(), DimensKt.getReferralCodeTextSize(), null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, style, composer, 3456, 0, 65522,
            )
        }

    /**
     * Issue hint label: unlike the referral label, it keeps the default font size and takes its
     * color from Color.Companion.d().
     */
    private val issueHintLambda: (Composer, Int) -> Any? =
        ComposableLambdaKt.composableLambdaInstance(1109845543, false) { composer: Composer, _: Int ->
            val text = StringResources_androidKt.stringResource(R.string.summary_other_issue_hint, composer, 6)
            // The style comes from the same source as the referral label's, so both labels share
            // their typography.
            val style = w1_2.a.c(composer, w1_2.b).b()
            // Text with color and style set; every other parameter uses its default
            q3_2.b(
                text, null, Color.Companion.d(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                style, composer, 384, 0, 65530,
            )
        }

    /**
     * Both getters return the same instance on every call, so callers can reuse it freely.
     */
    val issueHintContent: (Composer, Int) -> Any?
        get() = issueHintLambda

    val referralCodeContent: (Composer, Int) -> Any?
        get() = referralCodeLambda
}
