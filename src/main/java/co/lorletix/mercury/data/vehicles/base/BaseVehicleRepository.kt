/*
 * Reads vehicle data from Firebase Realtime Database either as flows or as one-shot suspend
 * values. A vehicle path is built from the type derived from the vehicle id and a filter, both
 * passed to VehicleFilter.getPathFromFilter, followed by the id and an optional sub-path. Each
 * one-shot read takes the first emission of the matching stream. Mapping errors become null values
 * instead of ending the flow.
 */
package co.lorletix.mercury.data.vehicles.base

import co.lorletix.mercury.data.pony.model.LockInfo
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_EBIKE
import co.lorletix.mercury.data.vehicles.VEHICLE_TYPE_SCOOTER
import co.lorletix.mercury.data.vehicles.Vehicle
import co.lorletix.mercury.data.vehicles.VehicleFilter
import co.lorletix.mercury.data.vehicles.getVehicleTypeFromId
import co.lorletix.mercury.data.vehicles.interfaces.VehicleRepository
import co.lorletix.mercury.data.vehicles.models.BicycleModel
import co.lorletix.mercury.data.vehicles.models.EbikeModel
import co.lorletix.mercury.data.vehicles.models.ScooterModel

import app.extensions.getDatabaseReference
import app.extensions.getValueConverter
import app.extensions.withIoContext
import app.firebase.mappedSingleValueFlow
import app.firebase.mappedValueFlow

import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

open class BaseVehicleRepository internal constructor(internal val firebaseDb: FirebaseDatabase): VehicleRepository {

    /**
     * It suspends until the stream emits once; first() then cancels collection, so the listener
     * lasts for only one value.
     */
    override suspend fun <T : Any> fetchAtPath(clazz: Class<T>, vehicleId: String, path: String, filter: String): T? = streamAtPath(clazz, vehicleId, path, filter).first()
    /**
     * It runs in the IO context, and a null vehicleId is interpolated as the text "null". A
     * DatabaseException raised when the data does not fit LockInfo gives null.
     */
    override suspend fun getLockInfo(vehicleId: String?): LockInfo? = withIoContext {
        firebaseDb.getDatabaseReference("rest/locks/$vehicleId").mappedSingleValueFlow({ snap ->
            try {
                snap.getValue(LockInfo::class.java)
            } catch (e: DatabaseException) {
                null
            }
        }).first()
    }

    /**
     * For example, id "S42" with path "battery" reads "<scooter path for filter>/S42/battery", and
     * each snapshot is converted with the converter for clazz.
     */
    override fun <T : Any> streamAtPath(clazz: Class<T>, vehicleId: String, path: String, filter: String) =
            firebaseDb.getDatabaseReference("${VehicleFilter.getPathFromFilter(getVehicleTypeFromId(vehicleId), filter)}/$vehicleId/$path").mappedValueFlow(firebaseDb.getValueConverter(clazz))
    override fun streamVehicle(vehicleId: String, filter: String): Flow<Vehicle?> {
        // The type is computed once and used for both the path and the model class, so the two
        // always agree.
        val vehicleType = getVehicleTypeFromId(vehicleId)
        return firebaseDb.getDatabaseReference("${VehicleFilter.getPathFromFilter(vehicleType, filter)}/$vehicleId").mappedValueFlow({ snap ->
            try {
                when(vehicleType) {
                    VEHICLE_TYPE_SCOOTER -> snap.getValue(ScooterModel::class.java)?.toVehicle(snap.key!!)
                    VEHICLE_TYPE_EBIKE -> snap.getValue(EbikeModel::class.java)?.toVehicle(snap.key!!)
                    else -> snap.getValue(BicycleModel::class.java)?.toVehicle(snap.key!!)
                }
            } catch (e: Exception) {
                // Any exception during mapping, including one from toVehicle, emits null and keeps
                // the flow alive.
                null
            }
        })
    }
}
