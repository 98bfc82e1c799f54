/*
 * Holds seven function values of type (b_2, l_2, Int) -> Unit, each built by c_2.c from an integer
 * key, false, and one of the nested objects. Each object's invoke forwards to renderItem.
 * renderItem either calls only composer.K() or calls s0_2.a with fixed arguments. In the second
 * case the call is wrapped in o_2.S and o_2.R whenever o_2.G() is true. The seven objects differ
 * only in that key and in the text handed to o_2.S. The key in each field matches the key inside
 * its object.
 */
package ui.myaccount

import i1.s0_2
import q1.l_2
import q1.o_2
import y0.b_2
import y1.c_2

/**
 * Divider items shown between the rows of the account screen's list.
 */
object MyAccountComposables {
    /**
     * Each field wraps its object through c_2.c with the same key that the object passes to o_2.S,
     * here 1462719148; keep the two equal when editing. The fields are var, so other code may
     * replace them.
     */
    var lambda1: (b_2, l_2, Int) -> Unit = c_2.c(1462719148, false, Lambda1)
    var lambda2: (b_2, l_2, Int) -> Unit = c_2.c(798726830, false, Lambda2)
    var lambda3: (b_2, l_2, Int) -> Unit = c_2.c(134734512, false, Lambda3)
    var lambda4: (b_2, l_2, Int) -> Unit = c_2.c(1408077008, false, Lambda4)
    var lambda5: (b_2, l_2, Int) -> Unit = c_2.c(-529257806, false, Lambda5)
    var lambda6: (b_2, l_2, Int) -> Unit = c_2.c(160530551, false, Lambda6)
    var lambda7: (b_2, l_2, Int) -> Unit = c_2.c(-1193250124, false, Lambda7)

    /**
     * Lambda1 through Lambda7 share one body; only the integer key and the text passed to o_2.S
     * differ.
     */
    internal object Lambda1 : (b_2, l_2, Int) -> Unit {
        // invoke only forwards its three arguments to renderItem, so calling either one has the
        // same effect.
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            // Worked example: $changed = 18 gives 18 and 81 = 16, so if composer.j() is also true,
            // only composer.K() runs. $changed = 17 gives 17 and 81 = 17, so the else branch runs
            // whatever j() would return. Because of &&, composer.j() is called only when the mask
            // test passes.
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                // o_2.S runs only when o_2.G() is true and receives the same key as the field
                // lambda1, plus $changed, -1 and a fixed string.
                if (o_2.G()) {
                    o_2.S(
                        1462719148,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-1.<anonymous> (MyAccountActivity.kt:108)",
                    )
                }

                // Every object makes this same call, with composer as the fifth argument and
                // constants in all the other positions.
                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                // G() is checked again rather than remembered, so o_2.R pairs with the earlier
                // o_2.S only when both checks give the same answer.
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    /**
     * Identical to Lambda1 except for the key 798726830, which matches lambda2, and its o_2.S
     * string.
     */
    internal object Lambda2 : (b_2, l_2, Int) -> Unit {
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(
                        798726830,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-2.<anonymous> (MyAccountActivity.kt:135)",
                    )
                }

                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    /**
     * Key 134734512 here and in lambda3; otherwise the same skip test and s0_2.a call as Lambda1.
     */
    internal object Lambda3 : (b_2, l_2, Int) -> Unit {
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(
                        134734512,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-3.<anonymous> (MyAccountActivity.kt:149)",
                    )
                }

                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    /**
     * Key 1408077008 ties this object to lambda4. A change to the shared body must be made in all
     * seven copies to keep them alike.
     */
    internal object Lambda4 : (b_2, l_2, Int) -> Unit {
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(
                        1408077008,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-4.<anonymous> (MyAccountActivity.kt:163)",
                    )
                }

                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    /**
     * The key -529257806 is negative and is passed unchanged both to c_2.c for lambda5 and to
     * o_2.S below.
     */
    internal object Lambda5 : (b_2, l_2, Int) -> Unit {
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(
                        -529257806,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-5.<anonymous> (MyAccountActivity.kt:177)",
                    )
                }

                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    /**
     * Key 160530551, shared with lambda6; the body is the same as in the other objects.
     */
    internal object Lambda6 : (b_2, l_2, Int) -> Unit {
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(
                        160530551,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-6.<anonymous> (MyAccountActivity.kt:192)",
                    )
                }

                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }

    /**
     * Last of the seven objects, keyed -1193250124 to match lambda7.
     */
    internal object Lambda7 : (b_2, l_2, Int) -> Unit {
        override fun invoke(p1: b_2, p2: l_2, p3: Int) {
            renderItem(p1, p2, p3)
        }

        fun renderItem(
            `$this$item`: b_2,
            composer: l_2,
            `$changed`: Int,
        ) {
            if ((`$changed` and 81) == 16 && composer.j()) {
                composer.K()
            } else {
                if (o_2.G()) {
                    o_2.S(
                        -1193250124,
                        `$changed`,
                        -1,
                        "co.lorletix.mercury.ui.myaccount.ComposableSingletons\$MyAccountActivityKt.lambda-7.<anonymous> (MyAccountActivity.kt:202)",
                    )
                }

                s0_2.a(
                    null,
                    0L,
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    15,
                )
                // As in every copy, R is called only under a fresh G() check, so it closes the S
                // call above only when G() held both times.
                if (o_2.G()) {
                    o_2.R()
                }
            }
        }
    }
}
