/*
 * Wraps a Boolean callback as a no-argument lambda that passes true.
 */
package app.selvara

fun BooleanTrueCallback(onResult: (Boolean) -> Unit): () -> Unit = { onResult(true) }
