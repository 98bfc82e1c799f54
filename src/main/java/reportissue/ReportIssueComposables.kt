/*
 * Holds three prebuilt lambdas, each rendering one fixed label from the resources
 * enter_bike_id_instruction, scan_qr and further_details. Each lambda takes a composer and a
 * change mask and may skip its body. Otherwise it makes one q3_2.b call with the resolved string
 * and a value read from w1_2. When o_2.G() is true, that call is bracketed by o_2.S and o_2.R.
 */
package reportissue

import a3.i_2
import co.lorletix.mercury.R
import i1.q3_2
import i1.w1_2
import j2.p1_2
import q1.l_2
import q1.o_2
import ui.theme.getAmber
import x0.m0_2
import y1.c_2

object ReportIssueComposables {

    /**
     * The key 1723840019 given to c_2.c is passed again to o_2.S below, and each lambda pairs its
     * own key in the same way.
     */
    val bikeIdInstructionLambda = c_2.c(1723840019, false) { composer: l_2, changed: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((changed and 0xb) == 2 && composer.j()) {
            // With changed = 2, 2 and 0xb is 2, so the body is skipped when composer.j() is true;
            // with changed = 3 the result is 3 and the label is emitted again.
            composer.K()
        } else {
            if (o_2.G()) {
                o_2.S(
                    1723840019,
                    changed,
                    -1,
                    "co.lorletix.mercury.ui.report.ComposableSingletons\$ReportIssueActivityKt.lambda-1.<anonymous> (ReportIssueActivity.kt:295)"
                )
            }
            // Apart from composer, only the first, third and seventeenth arguments carry values;
            // the rest stay null, 0, 0L or false, and the trailing 384, 0, 65530 are the same in
            // all three lambdas.
            q3_2.b(
                i_2.b(R.string.enter_bike_id_instruction, composer, 6),
                null,
                p1_2.b.d(),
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
                w1_2.a.c(
                    composer,
                    w1_2.b
                ).b(),
                composer,
                384,
                0,
                65530
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }
    /**
     * Unlike the other two, this lambda takes an extra m0_2 argument, which it ignores, and tests
     * changed against 0x51.
     */
    val scanQrLambda = c_2.c(-1559296822, false) { _: m0_2, composer: l_2, changed: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((changed and 0x51) == 16 && composer.j()) {
            // With changed = 16, 16 and 0x51 is 16, so the body is skipped when composer.j() is
            // true; changed = 17 gives 17 and the label is emitted.
            composer.K()
        } else {
            if (o_2.G()) {
                o_2.S(
                    -1559296822,
                    changed,
                    -1,
                    "co.lorletix.mercury.ui.report.ComposableSingletons\$ReportIssueActivityKt.lambda-2.<anonymous> (ReportIssueActivity.kt:311)"
                )
            }
            // Same call shape as the bike-id label, except that the third argument is getAmber()
            // instead of p1_2.b.d().
            q3_2.b(
                i_2.b(R.string.scan_qr, composer, 6),
                null,
                getAmber(),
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
                w1_2.a.c(
                    composer,
                    w1_2.b
                ).b(),
                composer,
                384,
                0,
                65530
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Built like the bike-id lambda, with its own key and the further_details resource.
     */
    val furtherDetailsLambda = c_2.c(-83751185, false) { composer: l_2, changed: Int ->
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.K()
        } else {
            if (o_2.G()) {
                o_2.S(
                    -83751185,
                    changed,
                    -1,
                    "co.lorletix.mercury.ui.report.ComposableSingletons\$ReportIssueActivityKt.lambda-3.<anonymous> (ReportIssueActivity.kt:404)"
                )
            }
            q3_2.b(
                i_2.b(R.string.further_details, composer, 6),
                null,
                p1_2.b.d(),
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
                w1_2.a.c(
                    composer,
                    w1_2.b
                ).b(),
                composer,
                384,
                0,
                65530
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }
}
