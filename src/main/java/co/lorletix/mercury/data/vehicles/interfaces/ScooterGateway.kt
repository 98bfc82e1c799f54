package co.lorletix.mercury.data.vehicles.interfaces

import app.firebase2.ChildEvent
import io.reactivex.Flowable

interface ScooterGateway {

    /**
     * Child events of the scooters the user may see; each snapshot is a ScooterModel.
     */
    fun observeScooterChanges(): Flowable<ChildEvent>
}
