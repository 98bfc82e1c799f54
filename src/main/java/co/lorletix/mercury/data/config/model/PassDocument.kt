/*
 * Pass settings, disabled by default; name, card ID description and hint are string-keyed maps,
 * and the plan ID is optional.
 */
package co.lorletix.mercury.data.config.model

data class PassDocument(
        val enabled: Boolean = false,
        val name: Map<String, String>? = null,
        val plan_id: String? = null,
        val card_id_description: Map<String, String>? = null,
        val card_id_hint: Map<String, String>? = null
)
