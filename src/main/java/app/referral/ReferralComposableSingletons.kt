/*
 * Holds two lambdas, each created once through y1.c_2.c with a fixed integer key and reused by
 * callers. The first shows the user_referral_your_code string in getGreen() color through q3_2.b;
 * the second passes d_2.a_5, sized by Spacing.itemSpacing() via t_2.i, to p0_2.a. Each runs its
 * body only when the changed check fails, and brackets it in a G()-guarded S/R pair.
 */
package app.referral

import a3.i_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.d_2
import co.lorletix.mercury.R
import i1.q3_2
import i1.w1_2
import q1.l_2
import q1.o_2
import ui.theme.Spacing
import theme.getGreen
import x0.p0_2
import y0.b_2

internal object ReferralComposableSingletons {
    val yourCodeLambda: (l_2, Int) -> Unit = y1.c_2.c(1500057071, false) { composer: l_2, changed: Int ->
        if ((changed and 11) == 2 && composer.j()) {
            composer.K()
        } else {
            if (o_2.G()) {
                o_2.S(1500057071, changed, -1, "ui.referral.ComposableSingletons${'$'}ReferralActivityKt.lambda-1.<anonymous> (ReferralActivity.kt:191)")
            }
            q3_2.b(i_2.b(R.string.user_referral_your_code, composer, 6), null, getGreen(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, w1_2.a.c(composer, w1_2.b).b(), composer, 384, 0, 65530)
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    val itemLambda: (b_2, l_2, Int) -> Unit = y1.c_2.c(-1412288993, false) { item: b_2, composer: l_2, changed: Int ->
        if ((changed and 81) == 16 && composer.j()) {
            composer.K()
        } else {
            if (o_2.G()) {
                o_2.S(-1412288993, changed, -1, "ui.referral.ComposableSingletons${'$'}ReferralActivityKt.lambda-2.<anonymous> (ReferralActivity.kt:241)")
            }
            p0_2.a(t_2.i(d_2.a_5, Spacing.itemSpacing()), composer, 6)
            if (o_2.G()) {
                o_2.R()
            }
        }
    }
}
