/*
 * Holds an optional map from string keys to color strings, which is null when it is not given.
 */
package co.lorletix.mercury.data.config.model

data class ZoneDefaultConfig(
        val colors: Map<String, String>? = null
)
