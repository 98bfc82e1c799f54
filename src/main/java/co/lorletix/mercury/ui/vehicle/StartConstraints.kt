/*
 * Constraint block that calls the receiver's k with e().d(), e().e(), the reference's d() and
 * e().a(), zero for all ten floats, and 12272. It then passes s_2.a_5.c(h_2.l(24)) to m and
 * s_2.a_5.a() to l.
 */
package co.lorletix.mercury.ui.vehicle

import q3.h_2
import u3.s_2

private class StartConstraints(private val reference: u3.f_2) : (u3.e_2) -> Unit {
    override fun invoke(p1: u3.e_2) {
        val anchor = p1.e()
        u3.e_2.k(
            p1,
            p1.e().d(),
            anchor.e(),
            reference.d(),
            anchor.a(),
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            12272,
            null,
        )
        p1.m(s_2.a_5.c(h_2.l(24)))
        p1.l(s_2.a_5.a())
    }
}
