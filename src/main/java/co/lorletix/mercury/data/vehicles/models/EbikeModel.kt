/*
 * Maps a stored e-bike record: all-default parameters give the no-argument constructor the
 * Firebase mapper needs, and toVehicle wraps the model with an id as a Vehicle.Ebike.
 */
package co.lorletix.mercury.data.vehicles.models

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Position
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class EbikeModel(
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
     * The model holds no id, so the caller passes it in.
     */
    fun toVehicle(id: String): Vehicle = Vehicle.Ebike(this, id)
}
