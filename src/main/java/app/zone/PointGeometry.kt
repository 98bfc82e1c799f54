/*
 * Stores a point as GeoJSON-style [longitude, latitude] coordinates and offers a cached LatLng
 * view of them. It can be built from a Position or a LatLng, rounded to five decimals.
 */
package app.zone

import co.lorletix.mercury.entities.Position
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

data class PointGeometry(
  val coordinates: List<Double>,
  val type: String = "Point"
) {
  companion object {
    // Coordinates are rounded to five decimal places
    private const val PRECISION = 100000.0
    /**
     * Example: latitude 12.3456789 times PRECISION gives 1234567.89, which rounds to 1234568 and
     * divides back to 12.34568.
     */
    fun of( position: Position) : PointGeometry {
      return PointGeometry(
        listOf(
          position.longitude.times(PRECISION).roundToInt() /PRECISION,
          position.latitude.times(PRECISION).roundToInt()/PRECISION
        )
      )
    }

    fun of( latLng: LatLng) : PointGeometry {
      return PointGeometry(
        listOf(
          latLng.longitude.times(PRECISION).roundToInt() /PRECISION,
          latLng.latitude.times(PRECISION).roundToInt()/PRECISION
        )
      )
    }

  }

  private var _position: LatLng? = null

  // GeoJSON stores a point as [longitude, latitude]
  val position:LatLng
    get() {
      // The LatLng is built on first read and then reused. Coordinates must hold at least two
      // values, or the index lookup throws.
      if (_position == null) {
        _position = LatLng(coordinates[1],coordinates[0])
      }
      return _position!!
    }

  override fun toString(): String = "Point(coordinates=$coordinates, type=$type)"

}
