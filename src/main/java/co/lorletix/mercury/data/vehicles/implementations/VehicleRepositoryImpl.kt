/*
 * Concrete vehicle repository that adds nothing of its own and hands the database to
 * BaseVehicleRepository.
 */
package co.lorletix.mercury.data.vehicles.implementations

import co.lorletix.mercury.data.vehicles.base.BaseVehicleRepository
import com.google.firebase.database.FirebaseDatabase

class VehicleRepositoryImpl(
    firebaseDb: FirebaseDatabase
) : BaseVehicleRepository(firebaseDb)
