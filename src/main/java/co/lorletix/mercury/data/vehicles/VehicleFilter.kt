/*
 * Joins a filter prefix with a pluralised vehicle type into a path, e.g. ops/bikes or
 * rest/scooters.
 */
package co.lorletix.mercury.data.vehicles

object VehicleFilter {
    const val OPS = "ops"
    const val REST = "rest"

    fun getPathFromFilter(vehicleType: String, filter: String) = when {
        vehicleType == "bicycle" && filter == OPS -> "$filter/bikes"
        else -> "$filter/${vehicleType}s"
    }
}
