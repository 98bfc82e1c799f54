/*
 * Callback that takes a String, ignores it and does nothing.
 */
package co.lorletix.mercury.ui.mytrips

internal object NonNullStringAction : (String) -> Unit {
  override fun invoke(p1: String) = Unit
}
