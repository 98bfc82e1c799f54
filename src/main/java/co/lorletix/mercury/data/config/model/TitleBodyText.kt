/*
 * Holds optional title and body text maps, both null by default.
 */
package co.lorletix.mercury.data.config.model

data class TitleBodyText(
        val title: Map<String, String>? = null,
        val body: Map<String, String>? = null
)
