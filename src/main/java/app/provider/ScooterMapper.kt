/*
 * Turns a scooter child event into a triple of key, event type and Vehicle.
 */
package app.provider

import app.firebase2.ChildEvent
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.models.ScooterModel

object ScooterMapper {

    fun mapScooter(scooter: ChildEvent): Triple<String, ChildEvent.EventType, Vehicle> {
        val key = scooter.key
        val type = scooter.type
        // The cast throws ClassCastException unless the snapshot is a ScooterModel; the event key
        // is passed to toVehicle.
        val vehicle = (scooter.snapshot as ScooterModel).toVehicle(scooter.key)
        return Triple(key, type, vehicle)
    }
}
