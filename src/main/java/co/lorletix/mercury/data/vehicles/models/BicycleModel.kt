/*
 * Maps a stored bicycle record: every parameter has a default, so Kotlin adds the no-argument
 * constructor the Firebase mapper needs, and toVehicle wraps the filled model as a
 * Vehicle.Bicycle.
 */
package co.lorletix.mercury.data.vehicles.models

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Position
import com.google.firebase.database.IgnoreExtraProperties

/**
 * Stored keys with no matching property are skipped instead of warned about.
 */
@IgnoreExtraProperties
data class BicycleModel(
    var name: String = "Pony",
    var position: Position = Position(),
    var photoUrl: String = "",
    var reason: String = "",
    var status: String = "",
    var userId: String = "",
    var adopted: Boolean = false,
    var region: String = "",
    var adoptedVehicleModel: AdoptedVehicleModel? = null,
    var privatisedBy: String? = null,
    val vehicle_model: String? = null,
    val in_parking_zone: Boolean = false,
    val reservation: VehicleReservation? = null
) {
    /**
     * The id is not a field here, so the caller supplies it.
     */
    fun toVehicle(id: String): Vehicle = Vehicle.Bicycle(this, id)
}
