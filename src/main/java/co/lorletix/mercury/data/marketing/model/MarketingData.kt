/*
 * Pairs a string-to-string map of translated text, empty by default, with an optional tag that
 * defaults to null.
 */
package co.lorletix.mercury.data.marketing.model

data class MarketingData(
        val translatedText: Map<String, String> = emptyMap(),
        val tag: String? = null
)
