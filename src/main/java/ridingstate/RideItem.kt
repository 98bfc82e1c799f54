package ridingstate

import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Position

/** An entry of the riding screen (a trip or a reservation): its vehicle and where the vehicle is. */
interface RideItem {
    val vehicle: Vehicle

    val position: Position?
        get() = Position(vehicle.location.position.latitude, vehicle.location.position.longitude)
}
