/*
 * A boolean callback that ignores its argument and does nothing.
 */
package app.selvara

private object NoOpBooleanCallback : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {}
}
