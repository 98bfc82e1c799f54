/*
 * No-argument action object; invoking it changes nothing and returns immediately.
 */
package app.selvara

private object NoOpActionM : () -> Unit {
    override fun invoke() {}
}
