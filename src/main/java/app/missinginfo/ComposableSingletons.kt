/*
 * Holds twenty-one prebuilt content lambdas for the missing-info form, each taking a composer and
 * an int flags value. Ten of them show a field label taken from a string resource, styled with
 * amber and Spacing.labelTextSize(). Ten show a fixed sample value for the same fields, coloured
 * by p1_2.b.e(). The last one shows MissingInfoScreen with a filled-in MissingInfoViewState. Every
 * lambda runs in the same order: test the flags and composer.j() to choose between drawing and
 * calling composer.K(), open with o_2.S when o_2.G() is true, pass the text to q3_2.b, then close
 * with o_2.R under the same test.
 */
package app.missinginfo

import co.lorletix.mercury.R
import co.lorletix.mercury.data.user.model.UserModel
import d3.i0_2
import a3.i_2
import i1.q3_2
import i1.w1_2
import j2.p1_2
import q1.l_2
import q1.o_2
import y1.c_2
import ui.theme.Spacing
import ui.theme.amber

// Shared content lambdas of the missing-info form: field labels, sample values and the screen preview.
internal object `ComposableSingletons$MissingInfoActivityKt` {
    /**
     * Draws the first-name label. The key -1502734791 given to c_2.c is passed again to o_2.S
     * below. Each lambda in this object has its own key and uses it in both places, so keep that
     * pairing when adding or copying one. The body runs unless i masked with 11 equals 2 and
     * composer.j() is true. For i = 2 (binary 0010 against mask 1011) the masked value is 2, so
     * j() decides. For i = 3 it is 3, and the label is drawn whatever j() returns.
     */
    val lambda1: Function2<l_2, Int, Unit> =
        c_2.c(
            -1502734791,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                // o_2.S runs only when o_2.G() returns true, with this lambda's key, the incoming
                // flags i, -1 and a text naming the lambda. The closing o_2.R after the text sits
                // behind the same check, so the two stay paired as long as G() answers the same at
                // both points.
                if (o_2.G()) {
                    o_2.S(
                        -1502734791,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-1.<anonymous> (MissingInfoActivity.kt:201)",
                    )
                }
                // The base style is read through the composer on every run rather than stored in
                // the object. It is therefore fetched again each time the label is drawn, not once
                // when the object is first accessed.
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                // All ten label lambdas take their size from Spacing.labelTextSize(). The value
                // lambdas put 0L in the same argument position instead.
                val fontSize = Spacing.labelTextSize()
                // labelStyle is built from textStyle, with amber and fontSize as the second and
                // third arguments; every other argument is null or zero. Keep the trailing
                // 16777212 when copying this call. The value lambdas pass 16777214 there, together
                // with a different set of filled arguments.
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // q3_2.b gets the label text first, labelStyle seventeenth and the composer
                // eighteenth. The text is the String that i_2.b returns for
                // R.string.aap_missing_info_first_name. It is resolved on every run, so it follows
                // whatever that resource gives at draw time.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_first_name,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                // Closes what o_2.S opened at the top of the body. It must stay after q3_2.b and
                // inside the drawing branch, so that a skipped run calls neither S nor R.
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                // Reached only when i and 11 equals 2 and composer.j() is true. Nothing is styled
                // or passed to q3_2.b, and composer.K() is the whole run.
                composer.K()
            }
        }

    /**
     * Sample value shown with the first-name label of lambda1. The text is a literal rather than a
     * string resource, so it reads the same in every locale. Its key -1739352616 appears again in
     * the o_2.S call below.
     */
    val lambda2: Function2<l_2, Int, Unit> =
        c_2.c(
            -1739352616,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                // Same pairing as in the label lambdas: S here and R after the text, both only
                // when G() is true.
                if (o_2.G()) {
                    o_2.S(
                        -1739352616,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-2.<anonymous> (MissingInfoActivity.kt:210)",
                    )
                }
                // The value style is built inline from the same base style as the labels. It uses
                // p1_2.b.e() as the second argument and 0L where labels pass
                // Spacing.labelTextSize(). This call also passes 6 after the composer, where label
                // calls pass 0.
                q3_2.b(
                    "Jolly",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                // Ends the o_2.S scope opened with key -1739352616.
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                // Skip path: only composer.K() runs, so the literal text is neither styled nor
                // passed on.
                composer.K()
            }
        }

    /**
     * Last-name label, shaped exactly like lambda1 except for key 23972976 and
     * R.string.aap_missing_info_last_name. Any style change made to one label lambda has to be
     * repeated in all ten, because each one builds its own style.
     */
    val lambda3: Function2<l_2, Int, Unit> =
        c_2.c(
            23972976,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    // The key 23972976 must match the one given to c_2.c above.
                    o_2.S(
                        23972976,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-3.<anonymous> (MissingInfoActivity.kt:228)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                // labelStyle is a local rebuilt on each run. The object keeps no fields besides
                // the lambdas, so nothing is shared between label lambdas.
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // The last-name text is looked up with the composer and 6. The call then passes 0
                // after the composer, as every label call here does.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_last_name,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                // Skipped run for the last-name label; no resource lookup happens on this path.
                composer.K()
            }
        }

    /**
     * Sample last-name value paired with lambda3. It shares every styling argument with the other
     * nine value lambdas, including p1_2.b.e() and 16777214.
     */
    val lambda4: Function2<l_2, Int, Unit> =
        c_2.c(
            267509839,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        267509839,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-4.<anonymous> (MissingInfoActivity.kt:237)",
                    )
                }
                // The text is a fixed literal. Apart from the style read through the composer,
                // this lambda depends on no outside state.
                q3_2.b(
                    "Jumper",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Email label, the only label whose text is changed after lookup: a "*" is appended in code.
     */
    val lambda5: Function2<l_2, Int, Unit> =
        c_2.c(
            -1799214287,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -1799214287,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-5.<anonymous> (MissingInfoActivity.kt:255)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                // Same amber, label-size style as the other labels; the "*" suffix is the only
                // visual difference in this lambda.
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // For a resource text T, the label becomes T followed by "*", one character
                // longer. The "*" is added after i_2.b returns, so it shows up in whatever locale
                // the resource resolves to. Removing the "+" removes it from every language at
                // once.
                q3_2.b(
                    i_2.b(
                        R.string.generic_email_address,
                        composer,
                        6,
                    ) +
                        "*",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample email value for the lambda5 label. It is a separate literal from the email in the
     * lambda21 preview user, so changing one leaves the other as it is.
     */
    val lambda6: Function2<l_2, Int, Unit> =
        c_2.c(
            -1555677424,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -1555677424,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-6.<anonymous> (MissingInfoActivity.kt:264)",
                    )
                }
                // Placeholder text goes first, with the shared value style seventeenth and 6 after
                // the composer, as in every value lambda.
                q3_2.b(
                    "sample.rider@mail.example",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Company-name label built from R.string.aap_missing_info_company_name. It follows the same
     * order as the other label lambdas, under its own key -723490668.
     */
    val lambda7: Function2<l_2, Int, Unit> =
        c_2.c(
            -723490668,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -723490668,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-7.<anonymous> (MissingInfoActivity.kt:310)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // Unlike the email label, the company-name text is passed exactly as the resource
                // returns it.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_company_name,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample company value paired with lambda7. It is a fixed string with no resource lookup.
     */
    val lambda8: Function2<l_2, Int, Unit> =
        c_2.c(
            1530801523,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        1530801523,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-8.<anonymous> (MissingInfoActivity.kt:319)",
                    )
                }
                // Styled like every other sample value: p1_2.b.e() as the colour argument and 0L
                // in the size position.
                q3_2.b(
                    "Sample SA",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Birth-date label from R.string.aap_missing_info_birth_date, under key -310432035.
     */
    val lambda9: Function2<l_2, Int, Unit> =
        c_2.c(
            -310432035,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -310432035,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-9.<anonymous> (MissingInfoActivity.kt:338)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // Only the label text is produced here. No date entry or checking happens in this
                // lambda.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_birth_date,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample birth-date value, kept as a plain string. Nothing here parses, validates or formats
     * it, so it is shown exactly as written.
     */
    val lambda10: Function2<l_2, Int, Unit> =
        c_2.c(
            871800700,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        871800700,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-10.<anonymous> (MissingInfoActivity.kt:347)",
                    )
                }
                // Any change to the sample's layout only alters what is displayed. No code in this
                // object reads the string back.
                q3_2.b(
                    "28/07/1992",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * First address-line label from R.string.aap_missing_info_address_line_1.
     */
    val lambda11: Function2<l_2, Int, Unit> =
        c_2.c(
            672565746,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        672565746,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-11.<anonymous> (MissingInfoActivity.kt:366)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // Passes the resolved address-line-1 text with labelStyle, in the same argument
                // positions as the first-name label.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_address_line_1,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample first address line. It holds the same text as addressLine1 of the lambda21 preview
     * user, but written out separately, so each must be edited on its own.
     */
    val lambda12: Function2<l_2, Int, Unit> =
        c_2.c(
            916102609,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        916102609,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-12.<anonymous> (MissingInfoActivity.kt:375)",
                    )
                }
                // Same inline value style as the other samples; the text is the only argument that
                // changes between value lambdas.
                q3_2.b(
                    "2 rue de la Paix",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Second address-line label from R.string.aap_missing_info_address_line_2, under key
     * -1150621517.
     */
    val lambda13: Function2<l_2, Int, Unit> =
        c_2.c(
            -1150621517,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -1150621517,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-13.<anonymous> (MissingInfoActivity.kt:393)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // The text is resolved with the composer and 6 on each run, as in every label
                // lambda.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_address_line_2,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample second address line. Its text is repeated literally as addressLine2 of the preview
     * user.
     */
    val lambda14: Function2<l_2, Int, Unit> =
        c_2.c(
            -907084654,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -907084654,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-14.<anonymous> (MissingInfoActivity.kt:402)",
                    )
                }
                // The literal contains a non-ASCII character, so the source file's encoding has to
                // keep it intact for it to display as written.
                q3_2.b(
                    "3e étage",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Post-code label from R.string.aap_missing_info_post_code.
     */
    val lambda15: Function2<l_2, Int, Unit> =
        c_2.c(
            1321158516,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        1321158516,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-15.<anonymous> (MissingInfoActivity.kt:420)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // No "*" or other suffix is added to this label text.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_post_code,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample post code, held as a String rather than a number, so leading zeros in other codes
     * would survive. It equals postCode of the preview user.
     */
    val lambda16: Function2<l_2, Int, Unit> =
        c_2.c(
            1564695379,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        1564695379,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-16.<anonymous> (MissingInfoActivity.kt:429)",
                    )
                }
                // Shown through the same value style; no numeric formatting is applied to the
                // text.
                q3_2.b(
                    "75000",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * City label from R.string.aap_missing_info_city, under key -502028747.
     */
    val lambda17: Function2<l_2, Int, Unit> =
        c_2.c(
            -502028747,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -502028747,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-17.<anonymous> (MissingInfoActivity.kt:447)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // Resolved city label text with labelStyle. The call's trailing 0, 0, 65534 match
                // those of every other label call.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_city,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample city value; it equals ville of the preview user.
     */
    val lambda18: Function2<l_2, Int, Unit> =
        c_2.c(
            -258491884,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -258491884,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-18.<anonymous> (MissingInfoActivity.kt:456)",
                    )
                }
                // Literal city text with the shared value style built inline.
                q3_2.b(
                    "Paris",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Country label from R.string.aap_missing_info_country, the last of the ten labels.
     */
    val lambda19: Function2<l_2, Int, Unit> =
        c_2.c(
            1969751286,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        1969751286,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-19.<anonymous> (MissingInfoActivity.kt:477)",
                    )
                }
                val textStyle = w1_2.a.c(composer, w1_2.b).b()
                val fontSize = Spacing.labelTextSize()
                val labelStyle = i0_2.c(textStyle,
                        amber, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                        null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
                // Passes the resolved country text with labelStyle, closing the run of label and
                // value pairs.
                q3_2.b(
                    i_2.b(
                        R.string.aap_missing_info_country,
                        composer,
                        6,
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    labelStyle,
                    composer,
                    0,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Sample country value paired with lambda19; it equals pays of the preview user.
     */
    val lambda20: Function2<l_2, Int, Unit> =
        c_2.c(
            -2081679147,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -2081679147,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-20.<anonymous> (MissingInfoActivity.kt:486)",
                    )
                }
                // Literal country text, styled like the other nine sample values.
                q3_2.b(
                    "France",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    i0_2.c(w1_2.a.c(composer, w1_2.b).b(),
                            p1_2.b.e(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null),
                    composer,
                    6,
                    0,
                    65534,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                composer.K()
            }
        }

    /**
     * Shows the whole MissingInfoScreen with a fixed state instead of a single field. It is the
     * only lambda here that passes no text to q3_2.b.
     */
    val lambda21: Function2<l_2, Int, Unit> =
        c_2.c(
            347215467,
            false,
        ) { composer: l_2, i: Int ->
            if (
                (i and 11) != 2 ||
                !composer.j()
            ) {
                if (o_2.G()) {
                    // Key 347215467 matches the one given to c_2.c for this lambda.
                    o_2.S(
                        347215467,
                        i,
                        -1,
                        "co.lorletix.mercury.ui.aap.ComposableSingletons\$MissingInfoActivityKt.lambda-21.<anonymous> (MissingInfoActivity.kt:575)",
                    )
                }
                // The state has loading = false and snackbar = null, so the screen gets no loading
                // flag and no message. onInfoSubmitted is an empty lambda, so a submit from this
                // preview has no effect. The UserModel is built fresh on each run with isB2c =
                // true and fixed strings for every field shown. The composer and 56 follow as the
                // last two arguments.
                MissingInfoScreen(
                    MissingInfoViewState(
                        user =
                            UserModel(
                                phoneNumber = "+336000000000",
                                email = "sample.user@mail.example",
                                filiation = "John",
                                useridFromDbgw = "Doe",
                                addressLine1 = "2 rue de la Paix",
                                addressLine2 = "3e étage",
                                postCode = "75000",
                                ville = "Paris",
                                pays = "France",
                                partnerName = "Sample",
                                isB2c = true,
                                driverLicenseNumber = "12345678912345",
                            ),
                        loading = false,
                        snackbar = null,
                    ),
                    onInfoSubmitted = {},
                    composer,
                    56,
                )
                // Closes the o_2.S scope for the preview only after MissingInfoScreen returns, so
                // its drawing falls inside the pair.
                if (o_2.G()) {
                    o_2.R()
                }
            } else {
                // Skip path for the preview: no state or UserModel is built, and only composer.K()
                // runs.
                composer.K()
            }
        }
}
