/*
 * Identity function on Int that returns its input unchanged, so 7 gives 7.
 */
package co.lorletix.mercury.ui.vehicle

private object OffsetBoxer : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
