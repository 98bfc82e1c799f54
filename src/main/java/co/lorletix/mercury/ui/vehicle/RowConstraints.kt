/*
 * Constraint block that links f() to startRef.b(), g() and b() to the receiver's own e().e() and
 * e().a(), and c() to endRef.d(), with zero offsets each time. It then passes s_2.a_5.a() to m.
 */
package co.lorletix.mercury.ui.vehicle

import u3.s_2
import u3.z_2

private class RowConstraints(
    private val startRef: u3.f_2,
    private val endRef: u3.f_2,
) : (u3.e_2) -> Unit {
    override fun invoke(p1: u3.e_2) {
        z_2.a_2.a(p1.f(), startRef.b(), 0.0f, 0.0f, 6, null)
        u3.u_2.a_2.a(p1.g(), p1.e().e(), 0.0f, 0.0f, 6, null)
        u3.u_2.a_2.a(p1.b(), p1.e().a(), 0.0f, 0.0f, 6, null)
        z_2.a_2.a(p1.c(), endRef.d(), 0.0f, 0.0f, 6, null)
        p1.m(s_2.a_5.a())
    }
}
