package app.zone

import com.google.gson.annotations.SerializedName
import com.google.android.gms.maps.model.MarkerOptions

data class Zone(
    @SerializedName("_id") val id: String? = null,
    val type: String = "none",
    @SerializedName("zone_shape") val zoneShape: String? = "polygon",
    @SerializedName("marker_position") val markerPosition: PointGeometry? = null,
    val polygon: PolygonGeometry? = null,
    val size: String? = null,
    val pin: String? = null,
    @JvmField @SerializedName("no_parking") val noParking: Boolean? = false,
    @JvmField @SerializedName("no_riding") val noRiding: Boolean? = false,
    @SerializedName("total_capacity") val totalCapacity: Int? = null,
    @SerializedName("vehicle_type_capacity") val vehicleTypeCapacity: Map<String, Int>? = null,
    @SerializedName("picture_url") val pictureUrl: String? = null,
    @SerializedName("name_localized") val nameLocalized: String? = null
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
     * copy, nor of the JSON.
     */
    @Transient var shape: MapShape? = null
    @Transient var marker: MarkerOptions? = null
    @Transient var zoneLoad: ZoneLoad? = null
}
