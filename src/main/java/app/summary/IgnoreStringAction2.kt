/*
 * File-private singleton string callback whose invoke ignores the argument and returns Unit.
 */
package app.summary

private object IgnoreStringAction2 : (String) -> Unit {

    override fun invoke(p1: String): Unit = Unit
}
