/*
 * Report payload where only type is required, and it is marked with @ReportType. Every other field
 * defaults to null, so callers set just the fields a given report needs.
 */
package app.api.model

import co.lorletix.mercury.data.ops.model.ReportType
import co.lorletix.mercury.entities.Position

data class UserReport(
    @ReportType val type: String,
    val vehicle_id: String? = null,
    val user_position: Position? = null,
    val region: String? = null,
    val trip_id: String? = null,
    val rating: Int? = null,
    val reason: List<String>? = null,
    val comment: String? = null,
    val photo_url: String? = null,
    val misconduct_type: String? = null,
    val damaged_parts: List<String>? = null
)
