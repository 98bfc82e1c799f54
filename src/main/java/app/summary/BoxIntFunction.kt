/*
 * Identity function over Int: invoke returns its argument unchanged.
 */
package app.summary

private object BoxIntFunction : (Int) -> Int {

    override fun invoke(p1: Int): Int = p1
}
