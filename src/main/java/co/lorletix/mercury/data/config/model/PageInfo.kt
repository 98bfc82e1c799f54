/*
 * Page content whose title, text, call-to-action and link are each optional string-to-string maps.
 */
package co.lorletix.mercury.data.config.model

data class PageInfo(
    val title: Map<String, String>? = null,
    val text: Map<String, String>? = null,
    val cta: Map<String, String>? = null,
    val link: Map<String, String>? = null,
    val required_version: String? = null,
)
