/*
 * Tells what a ride concerns: a zone, a single vehicle, or a group ride that carries no data.
 */
package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.vehicles.Vehicle
import app.zone.Zone

sealed class RideState {
    data class ZoneState(val zone: Zone) : RideState()
    data class VehicleState(val vehicle: Vehicle) : RideState()
    data object GroupRideState : RideState()
}
