/*
 * Builds the body of a wheel screen as one stored lambda: an outer layout holds a body text, a
 * label and a row with one cell per entry from brandRewards(). Each layout level, outer, row and
 * cell, repeats the same sequence. It opens groups on the composer and either passes a node from
 * factory.a() to T or calls q(). It then writes the measure value and settings and runs the child
 * content, then closes the groups in reverse. All three levels share the x2.g_2.O factory and take
 * sizes and colors from Dimens, AppColors and each Reward.
 */
package app.fenribex

import androidx.compose.ui.Modifier

import co.lorletix.mercury.R

import i1.q3_2
import i1.w1_2

import j2.p1_2
import j2.q1_2

import o3.j_2

import q1.i_2
import q1.l_2
import q1.o_2
import q1.q2_2
import q1.u3_2

import t0.q0_2

import theme.AppColors
import theme.Dimens

import v2.v_2

import x0.l0_2
import x0.n0_2
import x0.p0_2

internal object FenriBexComposables {
    /**
     * Created once when the object loads, by passing the lambda to y1.c_2.c with a fixed key and
     * false. Because it is a var, replacing it also changes what the getter below returns.
     */
    @JvmField
    var wheelBodyContent: (r0.e_2, l_2, Int) -> Unit = y1.c_2.c(
        1645145407,
        false
    ) { animatedVisibility: r0.e_2, composer: l_2, changed: Int ->
        if (o_2.G()) {
            // Runs only when o_2.G() is true and is matched by o_2.R() under the same check at the
            // end, so both checks must stay in step.
            o_2.S(1645145407, changed, -1, "co.lorletix.mercury.ui.fenribex.ComposableSingletons\$FenriBexActivityKt.lambda-1.<anonymous> (FenriBexActivity.kt:411)")
        }

        val modifier1 = Modifier
        val fillMaxWidth = g2.e_2.b(modifier1);
        composer.A(-483455358);
        val arrangement = x0.b_2.a;
        val verticalArrangement = arrangement.h();
        val alignment = d2.b_2.a;
        // The outer layout's policy comes from the arrangement's h() and the alignment's k(); the
        // row and each cell build their own policy the same way further down.
        val measurePolicy = x0.g_2.a(verticalArrangement, alignment.k(), composer, 0)
        val compose = composer;
        composer.A(-1323940314);
        val listParams = i_2.a(composer, 0);
        val nodeParam = compose.p();
        val factory = x2.g_2.O;
        val newObject = factory.a();
        val theButtonModifier = fillMaxWidth;
        val cellLayout = theButtonModifier;
        val cellLayout2 = v_2.b(cellLayout)
        // Each node setup first checks that composer.l() is a q1.e_2 and calls i_2.c() when it is
        // not; the same check repeats for the row and every cell.
        if (compose.l() !is q1.e_2) {
            i_2.c();
        }
        // I() opens this node and is matched by the u() at the end of the same level, so
        // everything written in between belongs to it.
        compose.I();
        // Only when g() is true is newObject handed to T; otherwise q() is called and newObject
        // goes unused.
        if (compose.g()) {
            compose.T(newObject);
        } else {
            compose.q();
        }
        val compositorParam = u3_2.a(compose);
        u3_2.c(compositorParam, measurePolicy, factory.c())
        u3_2.c(compositorParam, nodeParam, factory.e())
        val isAttached = factory.b()
        // s and R run only when g() is true or the value C() holds differs from listParams, so an
        // unchanged value is not written again on later passes; the row and cells repeat this
        // check with their own values.
        if (compositorParam.g() || compositorParam.C() != listParams) {
            compositorParam.s(listParams);
            co.lorletix.mercury.R(listParams, isAttached)
        }
        val index = q2_2.b(compose)
        val id = q2_2.a(index)
        // Runs the content derived from the modifier chain before any of the children below are
        // emitted.
        cellLayout2.invoke(id, compose, 0)
        compose.A(2058660585);
        val arrangeaCell = x0.i_2.a;
        p0_2.a(
            androidx.compose.foundation.layout.t_2.i(modifier1, Dimens.headerSpacing()),
            compose,
            6
        ); // spacer

        // Both texts get an identical modifier built from contentPadding, 0f, 2 and null, so a
        // padding change has to be made in both places.
        val layoutModifier = androidx.compose.foundation.layout.q_2.k(
            modifier1,
            Dimens.contentPadding(),
            0f,
            2,
            null
        );
        val titleModifier = a3.i_2.b(R.string.brand_game_wheel_body, compose, 6);
        val typography = w1_2.a
        val typographyKey = w1_2.b
        // The body text uses b() of the typography, while the label and every reward text use g().
        val bodyStyle = typography.c(compose, typographyKey).b()
        val bodyTextSize = Dimens.bodyTextSize()
        q3_2.b(
            titleModifier,
            layoutModifier,
            p1_2.b.i(),
            bodyTextSize,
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
            bodyStyle,
            compose,
            3504,
            0,
            65520
        );
        p0_2.a(
            androidx.compose.foundation.layout.t_2.i(modifier1, Dimens.contentPadding()),
            compose,
            6
        ); // spacer

        val layoutModifier2 = androidx.compose.foundation.layout.q_2.k(
            modifier1,
            Dimens.contentPadding(),
            0f,
            2,
            null
        );
        val titleModifier2 = a3.i_2.b(R.string.brand_game_wheel_rewards_label, compose, 6);
        val labelStyle = typography.c(compose, typographyKey).g()
        val labelTextSize = Dimens.labelTextSize()
        q3_2.b(
            titleModifier2,
            layoutModifier2,
            AppColors.labelColor(),
            labelTextSize,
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
            compose,
            3504,
            0,
            65520
        ); // title above the list
        p0_2.a(
            androidx.compose.foundation.layout.t_2.i(modifier1, Dimens.itemSpacing()),
            compose,
            6
        ); // spacer

        val fillMaxWidth2 = q0_2.b(
            androidx.compose.foundation.layout.t_2.h(modifier1, 0f, 1, null),
            q0_2.c(0, compose, 0, 1),
            false,
            null,
            false,
            14,
            null
        ) // scrollable row
        val alignment2 = alignment.i();
        // The itemSpacing given to arrangement.o sets the gap between cells; the spacers before
        // and after the loop use the same value at the row's two ends.
        val horizontalArrangement = arrangement.o(Dimens.itemSpacing());
        val compose2 = compose;
        compose.A(693286680);
        val listParams2 = l0_2.a(horizontalArrangement, alignment2, compose2, 54);
        compose.A(-1323940314);
        val listParams3 = i_2.a(compose2, 0);
        val nodeParam2 = compose.p();
        val newObject2 = factory.a()
        val cellLayout3 = fillMaxWidth2;
        val cellLayout4 = v_2.b(cellLayout3)
        if (compose.l() !is q1.e_2) {
            i_2.c();
        }
        compose.I();
        if (compose.g()) {
            compose.T(newObject2);
        } else {
            compose.q();
        }
        val compositorParam2 = u3_2.a(compose);
        u3_2.c(compositorParam2, listParams2, factory.c())
        u3_2.c(compositorParam2, nodeParam2, factory.e())
        val isAttached2 = factory.b()
        if (compositorParam2.g() || compositorParam2.C() != listParams3) {
            compositorParam2.s(listParams3);
            co.lorletix.mercury.R(listParams3, isAttached2)
        }
        val index2 = q2_2.b(compose)
        val id2 = q2_2.a(index2)
        cellLayout4.invoke(id2, compose, 0);
        compose.A(2058660585);
        val arrangeaCell2 = n0_2.a;
        p0_2.a(
            androidx.compose.foundation.layout.t_2.x(modifier1, Dimens.itemSpacing()),
            compose,
            6
        ); // spacer

        // One group wraps the whole loop and is closed by the single Q() right after it, not once
        // per cell.
        compose.A(-1794686281);
        // Cells follow the iteration order of brandRewards().entries. Each value is cast to
        // Reward, so a value of any other type throws ClassCastException. An empty map leaves the
        // row holding only its two spacers.
        for (entry in brandRewards().entries) {
            val correspondingItem = entry.value as Reward
            val cellModifier = Modifier
            // Every cell gets the same fixed values, 138f and 106f, plus 4f for its shape, with
            // only backgroundColor taken from the reward; itemSpacing is then applied around its
            // content.
            val container = androidx.compose.foundation.layout.q_2.i(
                androidx.compose.foundation.c_2.a(
                    androidx.compose.foundation.layout.t_2.u(cellModifier, q3.h_2.l(138f), q3.h_2.l(106f)),
                    correspondingItem.backgroundColor,
                    e1.i_2.e(q3.h_2.l(4f))
                ),
                Dimens.itemSpacing()
            )
            val toggle2 = d2.b_2.a.g()
            val padding = x0.b_2.a.b()
            val vertical3 = toggle2
            val compose3 = compose;
            compose.A(-483455358);
            val listParams4 = x0.g_2.a(padding, vertical3, compose3, 54);
            compose.A(-1323940314);
            val listParams5 = i_2.a(compose3, 0);
            val nodeParam3 = compose.p();
            val factory3 = x2.g_2.O;
            val newObject3 = factory3.a()
            val cellLayout5 = container;
            val cellLayout6 = v_2.b(cellLayout5)
            if (compose.l() !is q1.e_2) {
                i_2.c();
            }
            compose.I();
            if (compose.g()) {
                compose.T(newObject3);
            } else {
                compose.q();
            }
            val compositorParam3 = u3_2.a(compose);
            u3_2.c(compositorParam3, listParams4, factory3.c())
            u3_2.c(compositorParam3, nodeParam3, factory3.e())
            val isAttached3 = factory3.b()
            if (compositorParam3.g() || compositorParam3.C() != listParams5) {
                compositorParam3.s(listParams5);
                co.lorletix.mercury.R(listParams5, isAttached3)
            }
            val index3 = q2_2.b(compose)
            val id3 = q2_2.a(index3)
            cellLayout6.invoke(
                id3,
                compose,
                0
            );
            compose.A(2058660585);
            val arrangeaCell3 = x0.i_2.a;
            // The same 32f goes through both t_2.x and t_2.i, so one edit changes both values
            // together.
            val iconSize = 32f
            val modifier2 = androidx.compose.foundation.layout.t_2.i(
                androidx.compose.foundation.layout.t_2.x(cellModifier, q3.h_2.l(iconSize)),
                q3.h_2.l(iconSize)
            );
            // The image resource is drawn tinted with tintColor, the same color passed to the
            // reward text below, so the icon and its text always share a color.
            t0.v_2.a(
                a3.e_2.d(
                    correspondingItem.image,
                    compose,
                    0
                ), null,
                modifier2,
                null,
                null,
                0f,
                q1_2.a_2.b(
                    q1_2.b,
                    correspondingItem.tintColor,
                    0,
                    2,
                    null
                ),
                compose,
                440,
                56
            ); // icon
            p0_2.a(
                androidx.compose.foundation.layout.t_2.i(
                    cellModifier,
                    Dimens.smallSpacing()
                ),
                compose,
                6
            ); // spacer

            val padModifier = androidx.compose.foundation.layout.t_2.h(cellModifier, 0f, 1, null)
            val cornerSize = a3.i_2.b(correspondingItem.text, compose, 0);
            val intFontStyleBits = w1_2.a.c(compose, w1_2.b).g()
            // Only the reward text passes an alignment, through j_2.h(textAlign); the two texts
            // above pass null in that position.
            val textAlign = j_2.b.a()
            val rewardTextSize = Dimens.rewardTextSize()
            q3_2.b(
                cornerSize,
                padModifier,
                correspondingItem.tintColor,
                rewardTextSize,
                null,
                null,
                null,
                0L,
                null,
                j_2.h(textAlign),
                0L,
                0,
                false,
                0,
                0,
                null,
                intFontStyleBits,
                compose,
                3120,
                0,
                65008
            ) // text
            // Closes this cell in reverse: the three Q() calls match its three A() calls and u()
            // matches its I(). A missing or extra call leaves the groups unbalanced for the next
            // cell.
            compose.Q();
            compose.u();
            compose.Q();
            compose.Q();
        }
        compose.Q();
        p0_2.a(
            androidx.compose.foundation.layout.t_2.x(Modifier, Dimens.itemSpacing()),
            compose,
            6
        ); // spacer

        // The first four calls close the row, three A() plus its I(), and the next four close the
        // outer layout the same way; this order has to mirror the opening order above.
        compose.Q();
        compose.u();
        compose.Q();
        compose.Q();
        compose.Q();
        compose.u();
        compose.Q();
        compose.Q();
        if (o_2.G()) {
            o_2.R()
        }
    }

    /**
     * Gives the getter a fixed JVM name; it returns whatever wheelBodyContent holds at the time of
     * the call.
     */
    @JvmName(name = "getLambda-1\$ui_devRelease")
    fun getLambda1_ui_devRelease_1(): (r0.e_2, l_2, Int) -> Unit {
        return wheelBodyContent;
    }
}
