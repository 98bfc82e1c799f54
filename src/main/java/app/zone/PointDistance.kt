/*
 * Measures the distance between two points in meters with Location.distanceBetween, which writes
 * its result into an array.
 */
package app.zone

import android.location.Location

fun PointGeometry.distanceTo(comparedLocation: PointGeometry): Double {
  val distance = FloatArray(1)
  Location.distanceBetween(
    this.position.latitude,
    this.position.longitude,
    comparedLocation.position.latitude,
    comparedLocation.position.longitude,
    distance
  )
  return  distance[0].toDouble()
}
