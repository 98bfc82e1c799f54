package app.zone

import com.google.android.gms.maps.model.LatLng

data class PolygonGeometry(
  val coordinates: List<List<List<Double>>> = emptyList(),
  val type: String = "Polygon"
) {
  private var _polygon: List<LatLng>? = null

  // All rings merged into one list; GeoJSON stores points as [longitude, latitude]
  val polygon : List<LatLng>
    get() {
      if (_polygon == null) {
        // Hole rings are appended after the outer ring, so ring boundaries are lost.
        _polygon = coordinates.flatMap {
          return@flatMap it.map {
            LatLng(it[1],it[0])
          }
        }
      }
      return _polygon!!
    }

  override fun toString(): String = "Polygon(coordinates=$coordinates, type=$type)"
}
