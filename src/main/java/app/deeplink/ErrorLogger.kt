/*
 * Single shared instance that hands any Throwable it receives to a_2.a.c.
 */
package app.deeplink

import hu.a_2

class ErrorLogger private constructor(): (Throwable) -> Unit {
  override fun invoke(e: Throwable) = a_2.a.c(e)

  companion object {
    val instance = ErrorLogger()
  }
}
