/*
 * Groups the zoom ranges for markers and zones with a zone size string, which defaults to "none"
 * when no size is given.
 */
package co.lorletix.mercury.data.config.model

data class ZoomInfo(
        val marker: ZoomLevel = ZoomLevel(),
        val zone: ZoomLevel = ZoomLevel(),
        val zone_size: String = "none"
)
