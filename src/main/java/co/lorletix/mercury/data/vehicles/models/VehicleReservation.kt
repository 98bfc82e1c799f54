/*
 * Reservation nested in ScooterModel; its defaults let the mapper build it without arguments.
 */
package co.lorletix.mercury.data.vehicles.models

data class VehicleReservation(
    val _id: String = "",
    val user_id: String = "",
    val timestamp: String = "",
    val expires_at: String = ""
)
