/*
 * Three integer limits default to 2000, 2000 and 20 when not supplied.
 */
package co.lorletix.mercury.data.config.model

data class VehicleVisibilityInfo(
        val maxMetersFromCenter: Int = 2000,
        val maxMetersFromUser: Int = 2000,
        val maxVehiclesFromCenter: Int = 20
)
