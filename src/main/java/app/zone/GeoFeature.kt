/*
 * Holds one point feature with its properties, typed "Feature" by default.
 */
package app.zone

data class GeoFeature(
  val geometry: PointGeometry,
  val properties: Map<String, Any>,
  val type: String = "Feature"
)
