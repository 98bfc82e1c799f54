/*
 * Forwards every call straight to the stored no-argument action, adding nothing.
 */
package app.selvara

private class InvokeActionLambdaC(private val `$onScanBike`: () -> Unit) : () -> Unit {
    override fun invoke() {
        `$onScanBike`.invoke()
    }
}
