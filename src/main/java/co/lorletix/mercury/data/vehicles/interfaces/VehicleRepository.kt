package co.lorletix.mercury.data.vehicles.interfaces

import co.lorletix.mercury.data.pony.model.LockInfo
import co.lorletix.mercury.data.vehicles.Vehicle
import kotlinx.coroutines.flow.Flow

interface VehicleRepository {

    /**
     * Callers must handle a null result; filter falls back to "ops" when omitted.
     */
    suspend fun <T : Any> fetchAtPath(clazz: Class<T>, vehicleId: String, path: String, filter: String = "ops"): T?

    fun <T : Any> streamAtPath(clazz: Class<T>, vehicleId: String, path: String, filter: String = "ops"): Flow<T?>

    fun streamVehicle(vehicleId: String, filter: String = "rest"): Flow<Vehicle?>

    suspend fun getLockInfo(vehicleId: String?): LockInfo?
}
