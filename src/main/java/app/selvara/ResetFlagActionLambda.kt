/*
 * Calls the menu toggle callback with false on each invocation.
 */
package app.selvara

private class ResetFlagActionLambda(
    private val `$onToggleMenu`: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        `$onToggleMenu`(false)
    }
}
