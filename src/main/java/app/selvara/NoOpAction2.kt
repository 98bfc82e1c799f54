/*
 * A no-argument action whose invocation has no effect at all.
 */
package app.selvara

private object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
