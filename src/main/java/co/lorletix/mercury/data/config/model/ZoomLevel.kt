/*
 * Holds the minimum and maximum zoom levels, both defaulting to 1; nothing checks that the minimum
 * stays at or below the maximum.
 */
package co.lorletix.mercury.data.config.model

data class ZoomLevel(
        val max_zoom_level: Int = 1,
        val min_zoom_level: Int = 1
)
