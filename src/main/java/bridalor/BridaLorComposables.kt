/*
 * Builds two function-typed values for the BridaLor page once and returns them through getters
 * typed as Function3. Each value comes from passing a fixed key and one of two private singleton
 * objects to y1.c_2.c. Each object takes an item, a nullable composer and a changed int, and
 * forwards them to a render method. The description object shows text from a string resource, with
 * getAmber() passed in. The content object builds a layout from a horizontal arrangement and
 * places j2_2.b in it, also passing getAmber().
 */
package bridalor

import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.d_2
import co.lorletix.mercury.R
import i1.j2_2
import i1.q3_2
import i1.w1_2
import q1.e_2
import q1.l_2
import q1.o_2
import q1.q2_2
import q1.u3_2
import theme.getAmber
import v2.v_2
import x0.l0_2
import x2.g_2

object BridaLorComposables {

    /**
     * The key 1733797927 is the same number that the description renderer passes to o_2.S, and
     * 1377736236 matches the one the content renderer passes. Changing a key here therefore means
     * changing it in both places.
     */
    private val descriptionComposable =
        y1.c_2.c(1733797927, false, BridaLorDescriptionComposable)
    private val contentComposable =
        y1.c_2.c(1377736236, false, BridaLorContentComposable)

    fun getDescriptionComposable(): Function3<*, *, *, *> {
        return descriptionComposable
    }

    fun getContentComposable(): Function3<*, *, *, *> {
        return contentComposable
    }
}

private object BridaLorDescriptionComposable : (y0.b_2, l_2?, Int) -> Unit {

    override fun invoke(
        item: y0.b_2,
        p2: l_2?,
        p3: Int,
    ) {
        renderDescription(
            item = item,
            composer = p2,
            changed = p3,
        )
    }

    fun renderDescription(
        item: y0.b_2,
        composer: l_2?,
        changed: Int,
    ) {
        // When the changed flags masked with 0x51 equal 16 and composer.j() returns true, K() is
        // called and nothing is drawn. On this path, and again further down, a null composer
        // throws because of the !! operator.
        if (changed.and(0x51) == 16 && composer!!.j()) {
            composer.K()
            return
        }
        if (o_2.G()) {
            o_2.S(1733797927, changed, -1, "co.lorletix.mercury.ui.aap.fleet.ops.ComposableSingletons\$MyBridaLorPageFragmentKt.lambda-1.<anonymous> (MyBridaLorPageFragment.kt:174)")
        }
        q3_2.b(
            a3.i_2.b(
                R.string.aap_my_fleet_ops_description,
                composer!!,
                6,
            ),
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
            w1_2.a.c(composer, w1_2.b).b(),
            composer,
            384,
            0,
            65530,
        )
        if (o_2.G()) {
            o_2.R()
        }
    }
}

private object BridaLorContentComposable : (y0.b_2, l_2?, Int) -> Unit {

    override fun invoke(
        item: y0.b_2,
        p2: l_2?,
        p3: Int,
    ) {
        renderContent(
            item = item,
            composer = p2,
            changed = p3,
        )
    }

    fun renderContent(
        item: y0.b_2,
        composer: l_2?,
        changed: Int,
    ) {
        if (changed.and(0x51) == 16 && composer!!.j()) {
            composer.K()
            return
        }
        if (o_2.G()) {
            o_2.S(1377736236, changed, -1, "co.lorletix.mercury.ui.aap.fleet.ops.ComposableSingletons\$MyBridaLorPageFragmentKt.lambda-2.<anonymous> (MyBridaLorPageFragment.kt:189)")
        }
        val modifier = t_2.h(d_2.a_5, 0.0f, 1, null)
        val horizontalArrangement = x0.b_2.a.b()
        composer!!.A(693286680)
        val measurePolicy = l0_2.a(horizontalArrangement, d2.b_2.a.l(), composer, 6)
        composer.A(-1323940314)
        val compositeKeyHash = q1.i_2.a(composer, 0)
        val compositionLocalMap = composer.p()
        val companion = g_2.O
        val constructor = companion.a()
        val skippableContent = v_2.b(modifier)
        if (composer.l() !is e_2) {
            q1.i_2.c()
        }
        composer.I()
        if (composer.g()) {
            composer.T(constructor)
        } else {
            composer.q()
        }
        val updater = u3_2.a(composer)
        u3_2.c(updater, measurePolicy, companion.c())
        u3_2.c(updater, compositionLocalMap, companion.e())
        val setCompositeKeyHash = companion.b()
        // The key hash is written only when updater.g() is true or the stored value C() differs
        // from the hash read from q1.i_2.a above.
        if (updater.g() || updater.C() != compositeKeyHash) {
            updater.s(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        skippableContent.invoke(
            q2_2.a(q2_2.b(composer)),
            composer,
            0,
        )
        composer.A(2058660585)
        j2_2.b(
            null,
            getAmber(),
            0.0f,
            0L,
            0,
            composer,
            48,
            29,
        )
        composer.Q()
        composer.u()
        composer.Q()
        composer.Q()
        if (o_2.G()) {
            o_2.R()
        }
    }
}
