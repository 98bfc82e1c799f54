/*
 * Holds the title, subtitle and action strings of a marketing message, each defaulting to an empty
 * string.
 */
package co.lorletix.mercury.data.marketing.model

data class RegisterMarketingMessageModel(
        val title: String = "",
        val subtitle: String = "",
        val action: String = "",
)
