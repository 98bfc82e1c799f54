/*
 * Holds parking-zone radius, vehicle count and visibility distance settings with built-in
 * defaults, plus ZoomInfo entries keyed by string that start empty.
 */
package co.lorletix.mercury.data.config.model

data class ClientConfig(
        val parking_zone_radius: Int = 10000,
        val vehicle_count_around_center: Int = 20,
        val vehicle_max_visibility_distance_from_center: Int = 2000,
        val vehicle_max_visibility_distance_from_position: Int = 2000,
        val zoom_info: Map<String, ZoomInfo> = emptyMap(),
)
