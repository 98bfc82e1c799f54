/*
 * One report item: an id, an optional text map and vehicle_types list, vehicle_related and
 * can_comment flags, and cat.
 */
package co.lorletix.mercury.data.config.model

data class UserReportItem(
        val id: String = "",
        val text: Map<String, String>? = null,
        val vehicle_types: List<String>? = null,
        val vehicle_related: Boolean = false,
        val can_comment: Boolean? = false,
        val cat: String? = null
)
