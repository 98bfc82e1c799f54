/*
 * Turns a bicycle child event into a triple of key, event type and Vehicle.
 */
package app.provider

import app.firebase2.ChildEvent
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.models.BicycleModel

object BicycleMapper {

    fun mapBicycle(bike: ChildEvent): Triple<String, ChildEvent.EventType, Vehicle> {
        val key = bike.key
        val type = bike.type
        // The cast throws ClassCastException unless the snapshot is a BicycleModel; the event key
        // is passed to toVehicle.
        val vehicle = (bike.snapshot as BicycleModel).toVehicle(bike.key)
        return Triple(key, type, vehicle)
    }
}
