/*
 * Callback that takes a Boolean and discards it; invoking it has no effect.
 */
package co.lorletix.mercury.ui.vehicle

private object BooleanNoOpHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
