/*
 * Builds a vehicle card body: a column whose children are a divider and then a row, filled by
 * calling every entry of actions in order with the row scope, the vehicle and p2. The column and
 * the row go through the same sequence. First a policy is built from a spaced arrangement. Then T
 * with the factory or q is chosen on p2.g(). Next the updater receives the policy, locals and key
 * hash. The content runs after that, and the closing calls come last.
 */
package co.lorletix.mercury.ui.vehicle

import androidx.compose.foundation.layout.q_2
import co.lorletix.mercury.data.vehicles.Vehicle
import i1.s0_2
import q1.l_2
import q1.o_2
import q1.q2_2
import q1.u3_2
import ui.theme.Spacing
import v2.v_2
import x0.l0_2
import x0.n0_2

private class AnimatedVehicleContent(
    private val modifier: androidx.compose.ui.d_2,
    private val actions: List<(n0_2, Vehicle, l_2, Int) -> Unit>,
    private val vehicle: Vehicle,
) : (r0.e_2, l_2, Int) -> Unit {
    override fun invoke(p1: r0.e_2, p2: l_2, p3: Int) {
        // S here and R at the end run under the same o_2.G() check, so they come as a pair; keep
        // both guards identical.
        if (o_2.G()) {
            o_2.S(
                -1550230851,
                p3,
                -1,
                "co.lorletix.mercury.ui.vehicle.VehicleInfos.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VehicleCardFragment.kt:1256)",
            )
        }
        // Column: divider followed by a row of vehicle actions
        val columnModifier = androidx.compose.foundation.layout.t_2.h(modifier, 0.0f, 1, null)
        val arrangement = x0.b_2.a
        val columnArrangement = arrangement.o(Spacing.columnSpacing())
        p2.A(-483455358)
        val alignment = d2.b_2.a
        val columnPolicy = x0.g_2.a(columnArrangement, alignment.k(), p2, 6)
        p2.A(-1323940314)
        val columnKeyHash = q1.i_2.a(p2, 0)
        val columnLocals = p2.p()
        val node = x2.g_2.O
        val columnFactory = node.a()
        val columnContent = v_2.b(columnModifier)
        if (p2.l() !is q1.e_2) {
            q1.i_2.c()
        }
        p2.I()
        if (p2.g()) {
            p2.T(columnFactory)
        } else {
            p2.q()
        }
        val columnUpdater = u3_2.a(p2)
        u3_2.c(columnUpdater, columnPolicy, node.c())
        u3_2.c(columnUpdater, columnLocals, node.e())
        val setColumnKeyHash = node.b()
        // The key hash is written only when g() is true or the stored C() differs, so an unchanged
        // hash skips s and R on later runs; the row block below repeats this check.
        if (columnUpdater.g() || columnUpdater.C() != columnKeyHash) {
            columnUpdater.s(columnKeyHash)
            columnUpdater.R(columnKeyHash, setColumnKeyHash)
        }
        columnContent.invoke(q2_2.a(q2_2.b(p2)), p2, 0)
        p2.A(2058660585)
        val modifierCompanion = androidx.compose.ui.d_2.a_5
        s0_2.a(
            q_2.k(androidx.compose.foundation.layout.t_2.h(modifierCompanion, 0.0f, 1, null), 0.0f, Spacing.dividerPadding(), 1, null),
            0L,
            0.0f,
            0.0f,
            p2,
            6,
            14,
        )
        // Row holding one entry per action
        val rowArrangement = arrangement.o(Spacing.rowSpacing())
        val rowAlignment = alignment.i()
        p2.A(693286680)
        val rowPolicy = l0_2.a(rowArrangement, rowAlignment, p2, 54)
        p2.A(-1323940314)
        val rowKeyHash = q1.i_2.a(p2, 0)
        val rowLocals = p2.p()
        val rowFactory = node.a()
        val rowContent = v_2.b(modifierCompanion)
        if (p2.l() !is q1.e_2) {
            q1.i_2.c()
        }
        p2.I()
        if (p2.g()) {
            p2.T(rowFactory)
        } else {
            p2.q()
        }
        val rowUpdater = u3_2.a(p2)
        u3_2.c(rowUpdater, rowPolicy, node.c())
        u3_2.c(rowUpdater, rowLocals, node.e())
        val setRowKeyHash = node.b()
        if (rowUpdater.g() || rowUpdater.C() != rowKeyHash) {
            rowUpdater.s(rowKeyHash)
            rowUpdater.R(rowKeyHash, setRowKeyHash)
        }
        rowContent.invoke(q2_2.a(q2_2.b(p2)), p2, 0)
        p2.A(2058660585)
        val rowScope = n0_2.a
        p2.A(1726833485)
        // Actions run in list order, and each gets the same rowScope, vehicle, p2 and 6; an empty
        // list makes no calls here.
        for (action in actions) {
            action(rowScope, vehicle, p2, 6)
        }
        p2.Q()
        p2.Q()
        p2.u()
        p2.Q()
        p2.Q()
        p2.Q()
        p2.u()
        p2.Q()
        p2.Q()
        if (o_2.G()) {
            o_2.R()
        }
    }
}
