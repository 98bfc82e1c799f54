/*
 * A sealed type for zone settings; Parking carries a display radius, a clustering distance and
 * four zoom levels, all with defaults.
 */
package co.lorletix.mercury.data.config.model

sealed class TypeZoneConfig {

    data class Parking(
            val parking_zone_radius_display: Double = 10.0,
            val clustering_distance: Int = 300,
            val zoom_level0: Int = 10,
            val zoom_level1: Int = 13,
            val zoom_level2: Int = 15,
            val zoom_level3: Int = 16
    ) : TypeZoneConfig()

}
