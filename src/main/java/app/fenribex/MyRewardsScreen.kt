package app.fenribex

import androidx.compose.ui.Modifier

import benefits.BenefitList
import benefits.BenefitListType

import i1.p1_2

import l1.j_2

import q1.e2_2
import q1.f3_2
import q1.i_2
import q1.l_2
import q1.o_2
import q1.p3_2
import q1.q2_2
import q1.u3_2

import theme.AppColors
import theme.Dimens

import v2.v_2

import x0.l0_2
import x0.n0_2

fun MyRewardsContainerScreen(vm: BenefitsViewModel, goBack: () -> Unit, composer: l_2, changed: Int) {
    val current = composer.i(-797036940);
    if (o_2.G()) {
        o_2.S(-797036940, changed, -1, "co.lorletix.mercury.ui.fenribex.MyRewardsContainerScreen (MyRewardsActivity.kt:53)")
    }

    val lifecycleAwareValues = vm.rewardsStateFlow;
    // rewardsStateFlow starts as null and is reset to null before each load and each claim, so
    // currentRewards can return null.
    val lifecycleAdapter = f3_2.b(lifecycleAwareValues, null, current, 8, 1)
    // "changed shl 3 and 0x380" moves goBack's bits from 0x70 here to 0x380, the mask
    // MyRewardsScreen tests for goBack, and 8 is always or'ed in. For example, a changed value of
    // 0x20 becomes 0x100, then 0x108.
    MyRewardsScreen(
        currentRewards(lifecycleAdapter),
        vm::selectBenefit,
        goBack,
        current,
        changed shl 3 and 0x380 or 8
    )
    if (o_2.G()) {
        o_2.R()
    }
    val scopeUpdate = current.m();
    if (scopeUpdate != null) {
        // The re-run passes the same arguments, with bit 0 of changed set before it goes through
        // e2_2.a.
        scopeUpdate.a { callback: l_2, _: Int ->
            MyRewardsContainerScreen(
                vm,
                goBack,
                callback,
                e2_2.a(changed or 1)
            )
        }
    }
}

private fun currentRewards(state: p3_2<List<Reward>?>): List<Reward>? {
    return state.getValue()
}

fun MyRewardsScreen(
    items: List<Reward>?,
    select: (String) -> Unit,
    goBack: () -> Unit,
    composer: l_2,
    changed: Int
) {
    // o_2.S here and o_2.R at the end both sit behind o_2.G(), so keep them paired.
    val composerParam = composer.i(-27559512);
    if (o_2.G()) {
        o_2.S(-27559512, changed, -1, "co.lorletix.mercury.ui.fenribex.MyRewardsScreen (MyRewardsActivity.kt:64)")
    }

    val layoutModifier = Modifier
    val modifier = androidx.compose.foundation.layout.t_2.f(layoutModifier, 0f, 1, null)
    val identifier = AppColors.backgroundColor()
    val properties = null
    val borderWidth = 2
    val color2 = androidx.compose.foundation.c_2.b(modifier, identifier, properties, borderWidth, null);
    composerParam.A(-483455358);
    val arrangement = x0.b_2.a;
    val verticalArrangement = arrangement.h();
    val alignment = d2.b_2.a;
    val measurePolicy = x0.g_2.a(verticalArrangement, alignment.k(), composerParam, 0)
    val compose = composerParam;
    composerParam.A(-1323940314);
    val listParams = i_2.a(composerParam, 0);
    val nodeParam = composerParam.p();
    val factory = x2.g_2.O;
    val newObject = factory.a()
    val color4 = color2;
    val border = v_2.b(color4)
    if (composerParam.l() !is q1.e_2) {
        i_2.c()
    }
    composerParam.I();
    if (composerParam.g()) {
        composerParam.T(newObject)
    } else {
        composerParam.q();
    }
    val compositorParam = u3_2.a(composerParam);
    u3_2.c(compositorParam, measurePolicy, factory.c())
    u3_2.c(compositorParam, nodeParam, factory.e());

    val measureParam = factory.b();

    if (compositorParam.g() || compositorParam.C() != listParams) {
        compositorParam.s(listParams);
        co.lorletix.mercury.R(listParams, measureParam)
    }
    val frameNanos = q2_2.b(compose);
    val timeToken = q2_2.a(frameNanos);
    border.invoke(timeToken, compose, 0);

    compose.A(2058660585);
    val arrangeaCell = x0.i_2.a;
    val fillMaxWidth = androidx.compose.foundation.layout.t_2.h(
        androidx.compose.foundation.layout.t_2.i(layoutModifier, q3.h_2.l(56f)),
        0f,
        1,
        null
    )

    val verticalAlignment9 = arrangement.e()

    val centerHorizontal = alignment.i()
    val horizontal9 = centerHorizontal;
    val compose3 = composerParam; // title row
    composerParam.A(693286680);
    val listParams6 = l0_2.a(
        verticalAlignment9,
        horizontal9,
        compose3,
        54
    );
    composerParam.A(-1323940314);
    val listParams7 = i_2.a(composerParam, 0);
    val nodeParam5 = composerParam.p();
    val newObject5 = factory.a()
    val color6 = fillMaxWidth;
    val border12 = v_2.b(color6)
    if (composerParam.l() !is q1.e_2) {
        i_2.c()
    }
    composerParam.I();
    if (composerParam.g()) {
        composerParam.T(newObject5);
    } else {
        composerParam.q()
    }
    val compositorParam5 = u3_2.a(composerParam);
    u3_2.c(compositorParam5, listParams6, factory.c())
    u3_2.c(compositorParam5, nodeParam5, factory.e());

    val measureParam5 = factory.b();

    if (compositorParam5.g() || compositorParam5.C() != listParams7) {
        compositorParam5.s(listParams7);
        co.lorletix.mercury.R(listParams7, measureParam5)
    }
    val frameNanos3 = q2_2.b(composerParam)
    val timeToken22 = q2_2.a(frameNanos3)
    border12.invoke(timeToken22, composerParam, 0)
    composerParam.A(2058660585);
    val container = n0_2.a;
    val backIcon = j_2.a(j1.b_2.a_2.a)
    val content2 = AppColors.iconTint()
    composerParam.A(-543758547);

    // remember the click handler, refreshed when goBack changes
    val temporaryValue = (changed and 0x380 xor 0x180) > 256 && composerParam.F(goBack) || (changed and 0x180) == 256;
    // Worked cases for the rebuild test above. goBack bits 0x100 give 0x100 xor 0x180 = 0x80, so
    // the second clause (0x100 == 256) rebuilds. Bits 0x80 satisfy neither clause, so the stored
    // lambda is kept. Bits 0 give 384 > 256, so F(goBack) decides.
    var previousTimestamp = composerParam.C()
    if (temporaryValue || previousTimestamp == l_2.a.a()) {
        val callback2 = { goBack() }
        previousTimestamp = callback2
        composerParam.s(previousTimestamp)
    }
    // When no rebuild happens, the slot must already hold a () -> Unit, or this cast throws.
    val animationState = previousTimestamp as () -> Unit;
    composerParam.Q();
    // The back icon's e_2.e receives the remembered lambda, so a tap calls goBack.
    p1_2.b(
        // back
        backIcon,
        null,
        androidx.compose.foundation.layout.q_2.i(
            androidx.compose.foundation.layout.c_2.b(
                androidx.compose.foundation.layout.t_2.d(
                    androidx.compose.foundation.e_2.e(
                        layoutModifier,
                        false,
                        null,
                        null,
                        animationState,
                        7,
                        null
                    ),
                    0f, 1, null
                ),
                1.0f, false, 2, null
            ),
            Dimens.smallSpacing()
        ),
        content2,
        composerParam,
        3120,
        0
    );
    // These close the title row's four openings in reverse order. The column's four close after
    // BenefitList.
    composerParam.Q();
    composerParam.u();
    composerParam.Q();
    composerParam.Q();
    // "changed shl 6 and 0x1c00" keeps only select's bits (0x70 here), moved to 0x1c00 for
    // BenefitList's fourth argument, and 0x1c6 is always set. items is null while the view model
    // reloads or claims.
    BenefitList(
        androidx.compose.foundation.layout.t_2.f(
            layoutModifier,
            0f,
            1,
            null
        ),
        items,
        BenefitListType.REWARD,
        select,
        composerParam,
        changed shl 6 and 0x1c00 or 0x1c6,
        0
    );
    composerParam.Q();
    composerParam.u();
    composerParam.Q();
    composerParam.Q()
    if (o_2.G()) {
        o_2.R()
    }
    val scopeUpdate = composerParam.m();
    if (scopeUpdate != null) {
        scopeUpdate.a { callback: l_2, _: Int ->
            MyRewardsScreen(
                items,
                select,
                goBack,
                callback,
                e2_2.a(
                    changed or 1
                )
            )
        }
    }
}
