package co.lorletix.mercury.data.vehicles.interfaces

import co.lorletix.mercury.data.pony.model.LockInfo
import np.Flow2

interface VehicleRepository {

    /**
     * Callers must handle a null result; path falls back to "ops" when omitted.
     */
    suspend fun <T> fetchAtPath(clazz: Class<T>, root: String, id: String, path: String = "ops"): T?

    fun <T> streamAtPath(clazz: Class<T>, root: String, id: String, path: String = "ops"): Flow2

    fun streamVehicle(id: String, source: String = "rest"): Flow2

    suspend fun getLockInfo(id: String): LockInfo?
}
