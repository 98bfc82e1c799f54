/*
 * Wraps a list of parts, empty by default; Firebase skips unknown fields when mapping.
 */
package co.lorletix.mercury.data.config.model

import co.lorletix.mercury.data.ops.model.Part
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class PartConfig(
    val parts: List<Part> = emptyList()
)
