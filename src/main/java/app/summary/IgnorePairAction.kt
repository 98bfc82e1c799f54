/*
 * Singleton two-string callback whose invoke discards both arguments and does nothing.
 */
package app.summary

private object IgnorePairAction : (String, String) -> Unit {

    override fun invoke(p1: String, p2: String) = Unit
}
