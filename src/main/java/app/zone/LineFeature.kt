package app.zone

import com.google.android.gms.maps.model.LatLng

data class LineFeature(
  val color: String,
  val region: String,
  val geometry:MultiLineGeometry,
  val width:Int?=null
) {

  /**
   * Filled on the first read of line. Not synchronized, but racing readers build equal lists.
   */
  private var _line: List<LatLng>? = null

  // All line strings merged into one list; GeoJSON stores points as [longitude, latitude]
  val line : List<LatLng>
    get() {
      if (_line == null) {
        _line = geometry.coordinates.flatMap {
          return@flatMap it.map {
            // Each position needs at least two entries or this throws; any third value such as
            // altitude is dropped.
            LatLng(it[1],it[0])
          }
        }
      }
      return _line!!
    }

  override fun toString(): String =
    "Line(color=$color, region=$region, geometry=$geometry, width=$width)"
}
