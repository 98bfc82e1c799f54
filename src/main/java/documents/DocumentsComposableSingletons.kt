/*
 * Builds lambdas that each pass one string resource to q3_2.b. Each is created once through c_2.c
 * with its own integer key and false, and kept in a val so every caller gets the same instance.
 * All five share one shape: a bitmask test on the changed argument chooses between running the
 * content and calling K() on the composer. The content resolves a string id and a style from w1_2,
 * then passes them on. The four label lambdas merge amber and Spacing.labelTextSize into the style
 * through i0_2.c, while the body lambda passes teal and Spacing.quarterX directly.
 */
package documents

import a3.i_2
import co.lorletix.mercury.R
import d3.i0_2
import i1.q3_2
import i1.w1_2
import o3.j_2
import q1.l_2
import q1.o_2
import ui.theme.Spacing
import ui.theme.amber
import ui.theme.teal
import y0.b_2
import y1.c_2

/* Kotlin singleton for caching composable lambdas */
object DocumentsComposableSingletons {
    // Content of the list item showing the documents body text
    val bodyLambda: (b_2, l_2, Int) -> Unit = c_2.c(
        -1682872345,
        false,
        { _: b_2, composer: l_2, changed: Int ->
            if (changed and 0x51 != 16 || !composer.j()) {
                // Reached when (changed and 0x51) differs from 16 or composer.j() returns false,
                // since infix and binds tighter than !=. With changed = 16 the masked value is 16,
                // so K() runs only if j() is true. With changed = 17 the masked value is 17, so
                // the content always runs.
                if (o_2.G()) {
                    // S here and R after the content form a pair, each called only when G()
                    // returns true, with this lambda's key and a tag string.
                    o_2.S(
                        -1682872345,
                        changed,
                        -1,
                        "co.lorletix.mercury.ui.documents.ComposableSingletons\$MyDocumentsActivityKt.lambda-1.<anonymous> (MyDocumentsActivity.kt:192)"
                    )
                }
                val text = i_2.b(R.string.transport_pass_your_documents_body, composer, 6)
                // textAlign from j_2.b.f() is wrapped by j_2.h before it goes to q3_2.b. The style
                // is read from w1_2.a with w1_2.b, exactly as in each label lambda.
                val textAlign = j_2.b.f()
                val style = w1_2.a.c(composer, w1_2.b).b()
                // The body uses Spacing.quarterX here, where the labels use Spacing.labelTextSize.
                val fontSize = Spacing.quarterX
                // Inside let, it is teal, and the R call sits in the same block, so it still
                // follows q3_2.b as in the label lambdas.
                teal.let {
                    q3_2.b(
                        text, null, it, fontSize, null, null, null, 0L, null, j_2.h(textAlign), 0L, 0, false, 0, 0,
                        null, style, composer, 3456, 0, 65010
                    )
                    if (o_2.G()) {
                        o_2.R()
                    }
                }
            } else {
                // Taken when the mask check and j() both allow skipping, so no string or style is
                // looked up.
                composer.K()
            }
            Unit
        }
    )

    /**
     * Runs its content unless (changed and 11) equals 2 and it.j() is true. For example, changed =
     * 2 masks to 2, so K() may be called, while changed = 3 masks to 3 and the label is always
     * built.
     */
    val cardHolderLabelLambda: (l_2, Int) -> Unit = c_2.c(
        -1990991111,
        false,
        { it: l_2, changed: Int ->
            if (changed and 11 != 2 || !it.j()) {
                if (o_2.G()) {
                    o_2.S(
                        -1990991111,
                        changed,
                        -1,
                        "co.lorletix.mercury.ui.documents.ComposableSingletons\$MyDocumentsActivityKt.lambda-2.<anonymous> (MyDocumentsActivity.kt:304)"
                    )
                }
                val style = w1_2.a.c(it, w1_2.b).b()
                val value = Spacing.labelTextSize

                // i0_2.c merges the w1_2 style with amber and labelTextSize, and the result is
                // passed as q3_2.b's style argument; the 0L and null slots before it are passed as
                // written.
                q3_2.b(
                    i_2.b(R.string.transport_pass_txiktxak_card_holder_label, it, 6),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    i0_2.c(
                        style, amber, value, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                        null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null
                    ),
                    it, 0, 0, 65534
                )

                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                it.K()
            }
        }
    )

    /**
     * Same string id and arguments as cardHolderLabelLambda; only the key and tag differ, so the
     * two remain separate instances.
     */
    val cardHolderAltLambda: (l_2, Int) -> Unit = c_2.c(
        -41396596,
        false,
        { it: l_2, changed: Int ->
            if (changed and 11 != 2 || !it.j()) {
                if (o_2.G()) {
                    o_2.S(
                        -41396596,
                        changed,
                        -1,
                        "co.lorletix.mercury.ui.documents.ComposableSingletons\$MyDocumentsActivityKt.lambda-3.<anonymous> (MyDocumentsActivity.kt:650)"
                    )
                }
                val style = w1_2.a.c(it, w1_2.b).b()
                val value = Spacing.labelTextSize

                q3_2.b(
                    i_2.b(R.string.transport_pass_txiktxak_card_holder_label, it, 6),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    i0_2.c(
                        style, amber, value, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                        null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null
                    ),
                    it, 0, 0, 65534
                )

                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                it.K()
            }
        }
    )

    /**
     * Follows cardHolderLabelLambda step for step, using the card-number string id.
     */
    val cardNumberLabelLambda: (l_2, Int) -> Unit = c_2.c(
        1843214083,
        false,
        { it: l_2, changed: Int ->
            if (changed and 11 != 2 || !it.j()) {
                if (o_2.G()) {
                    o_2.S(
                        1843214083,
                        changed,
                        -1,
                        "co.lorletix.mercury.ui.documents.ComposableSingletons\$MyDocumentsActivityKt.lambda-4.<anonymous> (MyDocumentsActivity.kt:668)"
                    )
                }
                val style = w1_2.a.c(it, w1_2.b).b()
                val value = Spacing.labelTextSize

                q3_2.b(
                    i_2.b(R.string.transport_pass_txiktxak_card_number_label, it, 6),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    i0_2.c(
                        style, amber, value, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                        null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null
                    ),
                    it, 0, 0, 65534
                )

                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                it.K()
            }
        }
    )

    /**
     * Same shape again, using the birth-date string id.
     */
    val birthDateLabelLambda: (l_2, Int) -> Unit = c_2.c(
        2012465668,
        false,
        { it: l_2, changed: Int ->
            if (changed and 11 != 2 || !it.j()) {
                if (o_2.G()) {
                    o_2.S(
                        2012465668,
                        changed,
                        -1,
                        "co.lorletix.mercury.ui.documents.ComposableSingletons\$MyDocumentsActivityKt.lambda-5.<anonymous> (MyDocumentsActivity.kt:686)"
                    )
                }
                val style = w1_2.a.c(it, w1_2.b).b()
                val value = Spacing.labelTextSize

                q3_2.b(
                    i_2.b(R.string.transport_pass_your_documents_birth_date_label, it, 6),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    i0_2.c(
                        style, amber, value, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                        null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null
                    ),
                    it, 0, 0, 65534
                )

                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                it.K()
            }
        }
    )
}
