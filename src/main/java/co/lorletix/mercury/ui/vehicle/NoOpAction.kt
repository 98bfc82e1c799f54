/*
 * Shared singleton callback whose invoke does nothing and returns Unit.
 */
package co.lorletix.mercury.ui.vehicle

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
