/*
 * Calls the stored boolean callback with false every time it is invoked.
 */
package app.selvara

private class ResetFlagLambda(private val `$isInfoMenuOpen$delegate`: Function1<Boolean, Unit>) :
    () -> Unit {
    override fun invoke() {
        `$isInfoMenuOpen$delegate`.invoke(java.lang.Boolean.valueOf(false))
    }
}
