package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Cash
import oo.n0_2
import app.zone.Zone

/**
 * Every field has a default, so VehicleCardState() gives a starting state for copy().
 * vehicleDistanceMeters defaults to 0.0, not null, so it reads zero until set.
 */
data class VehicleCardState(
    val isSignedIn: Boolean = false,
    val angelBalance: Cash? = null,
    val adoptedVehicles: List<*>? = null,
    val isRinging: Boolean = false,
    val isReserving: Boolean = false,
    val selectedVehicle: Vehicle? = null,
    val selectedZone: Zone? = null,
    val zoneText: Map<*, *> = n0_2.i(),
    val vehicleTypeText: Map<*, *> = n0_2.i(),
    val vehicleModelText: Map<*, *> = n0_2.i(),
    val rangeByVehicleModel: Map<*, *> = n0_2.i(),
    val vehicleCutBatteryThreshold: Map<*, *> = n0_2.i(),
    val config: GeneralConfig? = null,
    val vehicleDistanceMeters: Double? = 0.0
) : VehicleCardStateBase()
