package co.lorletix.mercury.data.vehicles.interfaces

import app.firebase2.ChildEvent
import co.lorletix.mercury.entities.Position
import io.reactivex.Flowable

interface BicycleGateway {

    /**
     * Child events of the bicycles the user may see; each snapshot is a BicycleModel.
     */
    fun observeBicycleChanges(): Flowable<ChildEvent>

    suspend fun setBicycleLocation(userId: String, vehicleId: String, position: Position)
}
