/*
 * Holds several line strings, each a list of coordinate lists, empty by default.
 */
package app.zone

data class MultiLineGeometry(
  val coordinates: List<List<List<Double>>> = emptyList(),
  val type: String = "MultiLineString"
)
