/*
 * Callable that does nothing, for places that need an action with no effect.
 */
package co.lorletix.mercury.ui.findbike

internal object NoOpAction : () -> Unit {
    override operator fun invoke() = Unit
}
