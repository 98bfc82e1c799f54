/*
 * Holds a part record read from Firebase, where unknown fields are ignored; localizedText is the
 * only mutable property.
 */
package co.lorletix.mercury.data.ops.model

import com.google.firebase.database.IgnoreExtraProperties


@IgnoreExtraProperties
data class Part(
    val name: String = "",
    val displaysOnUserReport: Boolean = true,
    val disableVehicle: Boolean = false,
    val text: Map<String, String> = emptyMap(),
    var localizedText: String = ""
)
