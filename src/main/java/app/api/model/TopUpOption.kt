/*
 * Describes one amount choice with optional text and a default flag that starts false.
 */
package app.api.model

data class TopUpOption(
    val amount: Int,
    val text: String? = null,
    val default: Boolean = false
)
