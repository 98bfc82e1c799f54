package co.lorletix.mercury.data.vehicles

import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.vehicles.models.BicycleModel
import co.lorletix.mercury.data.vehicles.models.EbikeModel
import co.lorletix.mercury.data.vehicles.models.ScooterModel
import co.lorletix.mercury.data.vehicles.models.VehicleReservation
import co.lorletix.mercury.entities.PonyLocation

sealed class Vehicle {
    abstract val id: String
    @VehicleTypeAnnotation
    abstract val type: String
    abstract val name: String
    abstract val nameOrDefault: String
    open val icon: Int = 0
    open val adoptedIcon: Int = 0
    open val charge: Double? = null
    abstract val location: PonyLocation
    abstract val model: String
    abstract val region: String?
    abstract val isInParkingZone: Boolean
    abstract val isAdopted: Boolean
    abstract val isMyAdopted: Boolean
    abstract val privatisedUserId: String?
    @VehicleStatus
    abstract val status: String?
    abstract var adoptedVehicle: AdoptedVehicleModel?
    abstract val reservation: VehicleReservation?
    abstract val isOnSlowZone: Boolean
    abstract val isOnRedZone: Boolean

    /**
     * Exact, case-sensitive match; a null status is never available.
     */
    fun isAvailable() = status == "AVAILABLE"

    /**
     * Any non-null id counts, even an empty one.
     */
    fun isPrivatised() = privatisedUserId != null

    fun isMyReservation(userId: String?): Boolean {
        // A null user never matches, even a reservation whose user_id is also null.
        userId ?: return false
        return reservation?.user_id == userId
    }

    /**
     * Equality and hashing use only bicycleModel and id; the overridden properties are not
     * compared.
     */
    data class Bicycle(private val bicycleModel: BicycleModel, override val id: String) : Vehicle() {

        override val type = "bicycle"
        override val name: String
            get() = bicycleModel.name
        override val nameOrDefault: String
            get() {
                // Read the getter once so the blank check and the return use the same value.
                val name = name
                // Blank means empty or whitespace only; the fallback comes from getRandomName(id).
                return if (name.isBlank()) getRandomName(id) else name
            }

        override val icon = R.drawable.ic_bike_blue_icon
        override val adoptedIcon = R.drawable.ic_bike_adopted

        /**
         * Computed once when the wrapper is built, so later position changes are not seen. The
         * other properties read through to the model on each access.
         */
        override val location = PonyLocation(bicycleModel.position)

        override val model: String
            get() = bicycleModel.vehicle_model
        override val region: String?
            get() = bicycleModel.region
        override val isInParkingZone: Boolean
            get() = bicycleModel.in_parking_zone
        override val isAdopted: Boolean
            get() = bicycleModel.adopted
        override val isMyAdopted: Boolean
            get() = bicycleModel.adopted && bicycleModel.adoptedVehicleModel != null
        override val privatisedUserId: String?
            get() = bicycleModel.privatisedBy
        override val status: String?
            get() = bicycleModel.status

        override var adoptedVehicle: AdoptedVehicleModel?
            get() = bicycleModel.adoptedVehicleModel
            set(model) {
                // Write-once: after a model is set, later writes, including null, are ignored
                // without error.
                if (bicycleModel.adoptedVehicleModel != null) return
                bicycleModel.adoptedVehicleModel = model
            }

        override val reservation: VehicleReservation?
            get() = bicycleModel.reservation
        /**
         * Bicycles have no zone data, so both flags are always false.
         */
        override val isOnSlowZone = false
        override val isOnRedZone = false
    }

    data class Ebike(private val ebikeModel: EbikeModel, override val id: String) : Vehicle() {

        override val type = "ebike"
        override val name: String
            get() = ebikeModel.name
        override val nameOrDefault: String
            get() {
                val name = name
                return if (name.isBlank()) getRandomName(id) else name
            }

        override val icon = R.drawable.ic_ebike_normal
        override val adoptedIcon = R.drawable.ic_ebike_adopted
        override val charge: Double?
            get() = ebikeModel.batteryLevel

        /**
         * Snapshot taken at construction, like Bicycle.location.
         */
        override val location = PonyLocation(ebikeModel.position)

        override val model: String
            get() = ebikeModel.vehicle_model
        override val region: String?
            get() = ebikeModel.region
        override val isInParkingZone: Boolean
            get() = ebikeModel.in_parking_zone
        override val isAdopted: Boolean
            get() = ebikeModel.adopted
        override val isMyAdopted: Boolean
            get() = ebikeModel.adopted && adoptedVehicle != null
        override val privatisedUserId: String?
            get() = ebikeModel.privatisedBy
        override val status: String?
            get() = ebikeModel.status

        override var adoptedVehicle: AdoptedVehicleModel?
            get() = ebikeModel.adoptedVehicleModel
            set(model) {
                // Same write-once rule as Bicycle.
                if (ebikeModel.adoptedVehicleModel != null) return
                ebikeModel.adoptedVehicleModel = model
            }

        override val reservation: VehicleReservation?
            get() = ebikeModel.reservation
        override val isOnSlowZone: Boolean
            get() = ebikeModel.isOnSlowZone() ?: false
        override val isOnRedZone: Boolean
            get() = ebikeModel.isOnRedZone() ?: false
    }

    data class Scooter(private val scooterModel: ScooterModel, override val id: String) : Vehicle() {

        override val type = "scooter"
        override val name: String
            get() = scooterModel.name
        override val nameOrDefault: String
            get() {
                val name = name
                return if (name.isBlank()) getRandomName(id) else name
            }

        override val icon = R.drawable.ic_scooter_icon_blue
        override val adoptedIcon = R.drawable.ic_scooter_adopted
        override val charge: Double?
            get() = scooterModel.batteryLevel

        /**
         * Snapshot taken at construction, like Bicycle.location.
         */
        override val location = PonyLocation(scooterModel.position)

        override val model: String
            get() = scooterModel.vehicle_model
        override val region: String?
            get() = scooterModel.region
        override val isInParkingZone: Boolean
            get() = scooterModel.in_parking_zone
        override val isAdopted: Boolean
            get() = scooterModel.adopted
        override val isMyAdopted: Boolean
            get() = scooterModel.adopted && adoptedVehicle != null
        override val privatisedUserId: String?
            get() = scooterModel.privatisedBy
        override val status: String?
            get() = scooterModel.status

        override var adoptedVehicle: AdoptedVehicleModel?
            get() = scooterModel.adoptedVehicleModel
            set(model) {
                // Same write-once rule as Bicycle.
                if (scooterModel.adoptedVehicleModel != null) return
                scooterModel.adoptedVehicleModel = model
            }

        override val reservation: VehicleReservation?
            get() = scooterModel.reservation
        override val isOnSlowZone: Boolean
            get() = scooterModel.isOnSlowZone() ?: false
        override val isOnRedZone: Boolean
            get() = scooterModel.isOnRedZone() ?: false
    }
}
