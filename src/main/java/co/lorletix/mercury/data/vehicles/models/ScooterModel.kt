/*
 * Maps one scooter record from Firebase Realtime Database. Every property has a default, so Kotlin
 * emits the no-argument constructor the mapper needs. toVehicle pairs the record with an id as a
 * Vehicle.Scooter.
 */
package co.lorletix.mercury.data.vehicles.models

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Position
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Fields in stored data that match no property here are skipped during mapping.
 */
@IgnoreExtraProperties
data class ScooterModel(
    var batteryLevel: Double = 0.0,
    var name: String = "",
    var position: Position = Position(),
    var status: String = "",
    var vehicleCode: String = "",
    var region: String = "",
    @JvmField var adopted: Boolean = false,
    var adoptedVehicleModel: AdoptedVehicleModel? = null,
    var privatisedBy: String? = null,
    val vehicle_model: String? = null,
    val in_parking_zone: Boolean = false,
    val isOnRedZone: Boolean? = null,
    val isOnSlowZone: Boolean? = null,
    val reservation: VehicleReservation? = null
) {
    /**
     * The model holds no id property, so the caller supplies it.
     */
    fun toVehicle(id: String): Vehicle = Vehicle.Scooter(this, id)
}
