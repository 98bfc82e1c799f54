/*
 * Suspending function returning the logical AND of two flags; false unless both are true.
 */
package app.deeplink

internal class ConjunctionCombiner : suspend (Boolean, Boolean) -> Boolean {
  override suspend fun invoke(flag: Boolean, otherFlag: Boolean) = flag && otherFlag
}
