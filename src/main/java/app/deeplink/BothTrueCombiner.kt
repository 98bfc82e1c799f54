/*
 * Suspending two-argument function that returns true only when both flags are true.
 */
package app.deeplink

internal class BothTrueCombiner : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(s1: Boolean, s2: Boolean) = s1 && s2
}
