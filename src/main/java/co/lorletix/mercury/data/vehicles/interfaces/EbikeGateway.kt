package co.lorletix.mercury.data.vehicles.interfaces

import app.firebase2.ChildEvent
import io.reactivex.Flowable

interface EbikeGateway {

    /**
     * Child events of the ebikes the user may see; each snapshot is an EbikeModel.
     */
    fun observeEbikeChanges(): Flowable<ChildEvent>
}
