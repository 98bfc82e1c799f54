package co.lorletix.mercury.data.vehicles.interfaces

import co.lorletix.mercury.data.pony.model.LockInfo
import co.lorletix.mercury.data.vehicles.Vehicle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

interface VehicleRepository {

    /**
     * Callers must handle a null result; filter falls back to "ops" when omitted.
     */
    suspend fun <T : Any> fetchAtPath(clazz: Class<T>, vehicleId: String, path: String, filter: String = "ops"): T?

    fun <T : Any> streamAtPath(clazz: Class<T>, vehicleId: String, path: String, filter: String = "ops"): Flow<T?>

    fun streamVehicle(vehicleId: String, filter: String = "rest"): Flow<Vehicle?>

    suspend fun getLockInfo(vehicleId: String?): LockInfo?

    /** The given vehicles as they change, by id; vehicles not found are left out. */
    fun observeVehicles(vehicleIds: List<String>): Flow<Map<String, Vehicle>> =
        if (vehicleIds.isEmpty()) flowOf(emptyMap())
        else combine(vehicleIds.map { streamVehicle(it) }) { vehicles -> vehicles.filterNotNull().associateBy { it.id } }
}
