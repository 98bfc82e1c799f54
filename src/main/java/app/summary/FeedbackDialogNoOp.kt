/*
 * Singleton four-argument feedback callback that ignores every argument and never runs the
 * completion callback it receives.
 */
package app.summary

internal object FeedbackDialogNoOp : (Int?, Map<String, List<String>>, List<String>, () -> Unit) -> Unit {

    override fun invoke(p1: Int?, p2: Map<String, List<String>>, p3: List<String>, p4: () -> Unit) = Unit
}
