/*
 * Holds one line string as coordinate lists, empty and typed "LineString" by default.
 */
package app.zone

data class LineGeometry(
  val coordinates: List<List<Double>> = emptyList(),
  val type: String = "LineString"
)
