/*
 * Plain exception carrying an optional message, which defaults to null.
 */
package app.error2

class AppException(message: String? = null) : Exception(message)
