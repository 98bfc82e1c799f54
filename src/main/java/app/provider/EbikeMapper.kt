/*
 * Converts an e-bike child event into a key, event type and Vehicle triple.
 */
package app.provider

import app.firebase2.ChildEvent
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.models.EbikeModel

object EbikeMapper {

    fun mapEbike(ebike: ChildEvent): Triple<String, ChildEvent.EventType, Vehicle> {
        val key = ebike.key
        val type = ebike.type
        // Any snapshot that is not an EbikeModel makes this cast throw ClassCastException.
        val vehicle = (ebike.snapshot as EbikeModel).toVehicle(ebike.key)
        return Triple(key, type, vehicle)
    }
}
