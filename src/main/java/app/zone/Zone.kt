package app.zone

import com.google.android.gms.maps.model.MarkerOptions

data class Zone(
    @xg.c_2("_id") val id: String? = null,
    val type: String = "none",
    @xg.c_2("zone_shape") val zoneShape: String? = "polygon",
    @xg.c_2("marker_position") val markerPosition: PointGeometry? = null,
    val polygon: PolygonGeometry? = null,
    val size: String? = null,
    val pin: String? = null,
    @JvmField @xg.c_2("no_parking") val noParking: Boolean? = false,
    @JvmField @xg.c_2("no_riding") val noRiding: Boolean? = false,
    @xg.c_2("total_capacity") val totalCapacity: Int? = null,
    @xg.c_2("vehicle_type_capacity") val vehicleTypeCapacity: Map<String, Int>? = null,
    @xg.c_2("picture_url") val pictureUrl: String? = null,
    @xg.c_2("name_localized") val nameLocalized: String? = null
) {
    /**
     * Caches the first key read, so it stays fixed afterwards. The generated hashCode covers only
     * constructor properties, so the fields below never affect it.
     */
    private var _key: String? = null

    // Falls back to the hash code when the zone has no id
    val key: String
        get() = (_key ?: id ?: hashCode().toString()).also { _key = it }

    /**
     * Render state filled by buildShape and buildMarker. It is not part of equals, hashCode or
     * copy.
     */
    var shape: MapShape? = null
    var marker: MarkerOptions? = null
    var zoneLoad: ZoneLoad? = null
}
