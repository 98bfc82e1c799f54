/*
 * Singleton string callback, visible within the module, that ignores its argument.
 */
package app.summary

internal object IgnoreStringAction : (String) -> Unit {

    override fun invoke(it: String) = Unit
}
