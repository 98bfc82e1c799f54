/*
 * Identity function on Int that returns its argument unchanged, so 3 gives 3.
 */
package co.lorletix.mercury.ui.vehicle

private object IndexBoxer : (Int) -> Int {
    override fun invoke(p1: Int): Int = p1
}
