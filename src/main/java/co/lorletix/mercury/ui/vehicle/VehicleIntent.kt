/*
 * Declares the closed set of requests the vehicle screen can send, as a sealed hierarchy so that a
 * `when` over VehicleIntent can cover every case. Requests without data are data objects. The rest
 * are data classes, so their equality and copy come from fields such as a vehicle id, a Zone or a
 * Vehicle. Most id fields are nullable.
 */
package co.lorletix.mercury.ui.vehicle

import co.lorletix.mercury.data.vehicles.Vehicle
import app.zone.Zone

sealed class VehicleIntent {
    data object Reset : VehicleIntent()
    data object GetConfig : VehicleIntent()
    data class ZoneSelected(val zone: Zone) : VehicleIntent()
    /**
     * item is typed Any? and adoptedVehicles is a star-projected list, so a receiver must check
     * their types before use; VehicleSelected carries the same list alongside a typed Vehicle.
     */
    data class Selected(val item: Any?, val adoptedVehicles: List<*>?) : VehicleIntent()
    data class VehicleSelected(val vehicle: Vehicle, val adoptedVehicles: List<*>?) : VehicleIntent()
    data class Reserve(val vehicleId: String?, val reservationIds: List<String>?) : VehicleIntent()
    data class RingVehicle(val vehicleId: String?) : VehicleIntent()

    /**
     * Unlocking the vehicle was requested
     * @param batteryLevel battery level of the vehicle
     */
    data class UnlockRequested(val batteryLevel: Float) : VehicleIntent()
    data object FetchAdoptedVehicles : VehicleIntent()
    data class AdoptedDetails(val vehicleId: String?) : VehicleIntent()
    data class PrivatisedVehicle(val vehicle: Vehicle) : VehicleIntent()
    data class UpdateUserLoginState(val isUserLoggedIn: Boolean) : VehicleIntent()
    data object GroupRideOrMyFleet : VehicleIntent()
    data object SignIn : VehicleIntent()
    data object SignedIn : VehicleIntent()
    /**
     * With the default, CheckUserState() equals CheckUserState(false) under data-class equality.
     */
    data class CheckUserState(val isGroupRide: Boolean = false) : VehicleIntent()
    data object StartIdentityVerification : VehicleIntent()
    data object CheckIdentityVerification : VehicleIntent()
    data object FetchAngelBalance : VehicleIntent()
    data class OpenMyFleet(val vehicleId: String?) : VehicleIntent()
    data object CheckSignedIn : VehicleIntent()
    data object StartUnlock : VehicleIntent()
    data class CheckPaymentState(val isGroupRide: Boolean = false) : VehicleIntent()
}
