/*
 * Wraps map drawing options in one sealed type that is nothing, a polygon or a circle, so a `when`
 * over it can cover every case.
 */
package app.zone

import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.PolygonOptions

sealed class MapShape {
  object EmptyShape :MapShape()
  data class PolygonShape(val polygon: PolygonOptions): MapShape() {
    override fun toString(): String = "Polygon(polygon=$polygon)"
  }
  data class CircleShape(val circle:CircleOptions): MapShape() {
    override fun toString(): String = "Circle(circle=$circle)"
  }
}
