/*
 * Optional contestation reasons, held as key-value entries whose values are string-keyed maps;
 * Firebase skips unknown fields.
 */
package co.lorletix.mercury.data.config.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class PenaltiesDefaultConfig(
        val contestation_reasons: List<KeyValueObj<Map<String, String>>>? = null
)
