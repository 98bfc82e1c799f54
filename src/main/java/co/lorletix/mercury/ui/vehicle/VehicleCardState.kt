/*
 * Holds an immutable snapshot of the vehicle card: sign-in state, balance, ringing and reserving
 * flags, the selected vehicle and zone, lookup maps and config. Every field has a default, so
 * VehicleCardState() is an empty card, and changes are made by copying it.
 */
package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.config.model.GeneralConfig
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.entities.Cash
import app.zone.Zone

/**
 * Extends the sealed base, so it can be matched with the other card state types.
 */
data class VehicleCardState(
    val isSignedIn: Boolean = false,
    val angelBalance: Cash? = null,
    val adoptedVehicles: List<*>? = null,
    val isRinging: Boolean = false,
    val isReserving: Boolean = false,
    val selectedVehicle: Vehicle? = null,
    val selectedZone: Zone? = null,
    val zoneText: Map<*, *> = emptyMap<Any?, Any?>(),
    val vehicleTypeText: Map<*, *> = emptyMap<Any?, Any?>(),
    val vehicleModelText: Map<*, *> = emptyMap<Any?, Any?>(),
    val rangeByVehicleModel: Map<*, *> = emptyMap<Any?, Any?>(),
    val vehicleCutBatteryThreshold: Map<*, *> = emptyMap<Any?, Any?>(),
    val config: GeneralConfig? = null,
    val vehicleDistanceMeters: Double? = 0.0
) : VehicleCardStateBase()
