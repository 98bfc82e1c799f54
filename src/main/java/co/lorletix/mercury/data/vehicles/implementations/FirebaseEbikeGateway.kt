/*
 * Streams ebike child events from Firebase under /rest/ebikes/, either for the user's region or
 * for all ebikes depending on the user's isPonyAngel flag. The public method combines that flag
 * with the store's region flow and builds a fresh query for each combination. It then switches to
 * the newest query, so only one listener stays subscribed.
 */
package co.lorletix.mercury.data.vehicles.implementations

import app.firebase2.ChildEvent
import co.lorletix.mercury.data.vehicles.interfaces.EbikeGateway
import co.lorletix.mercury.data.vehicles.models.EbikeModel
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import app.extensions.getDatabaseReference
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import mapper.SnapshotMapper
import rxfirebase.observeChildEventsOn
import app.session.PaymentStore
import kotlinx.coroutines.rx2.asFlowable

class FirebaseEbikeGateway(
    private val firebaseDatabase: FirebaseDatabase,
    private val store: PaymentStore
) : EbikeGateway {
    
    private fun observeEbikesChangesByRegion(region: String? = null): Flowable<ChildEvent> {
        
        // With no region the query spans every ebike child; a non-null region narrows it to
        // children whose region field equals it.
        var vehicleQuery: Query = firebaseDatabase.getDatabaseReference("/rest/ebikes/")
        
        // check if user is in a region
        region?.also {
            vehicleQuery = vehicleQuery.orderByChild("region")
                .equalTo(it)
        }
        
        val observable = (
            vehicleQuery
                .observeChildEventsOn(SnapshotMapper(EbikeModel::class.java))
                .filter { it.key != "ERROR" }
        ).toFlowable(BackpressureStrategy.BUFFER)
        
        return observable
    }
    
    override fun observeEbikeChanges(): Flowable<ChildEvent> {
        return store.user
            .map { it?.isPonyAngel ?: false }
            .distinctUntilChanged()
            .combine(store.regionFlow) { isEmployee, region ->
                
                if (isEmployee) {
                    // An empty call leaves region null, which skips the filter and observes all
                    // ebikes.
                    observeEbikesChangesByRegion()
                } else {
                    observeEbikesChangesByRegion(region)
                }
            }
            .asFlowable()
            .switchMap { it }
        
    }
    
}
