/*
 * Singleton no-argument action whose invoke does nothing and returns Unit.
 */
package app.summary

internal object ClearSelectionAction : () -> Unit {

    override fun invoke() = Unit
}
