package co.lorletix.mercury.ui.vehicle

/**
 * Forwards every call to the wrapped function with nothing added.
 */
private class DelegatingAction(private val delegate: () -> Unit) : () -> Unit {
    override fun invoke() {
        delegate()
    }
}
