/*
 * Mirrors the ebike gateway for scooters stored under /rest/scooters/. The user's isPonyAngel flag
 * picks between a query over all scooters and one filtered by the current region from
 * PaymentStore. Every change to either input yields a new query, and the result follows only the
 * latest one.
 */
package co.lorletix.mercury.data.vehicles.implementations

import app.firebase2.ChildEvent
import co.lorletix.mercury.data.vehicles.interfaces.ScooterGateway
import co.lorletix.mercury.data.vehicles.models.ScooterModel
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

class FirebaseScooterGateway(
    private val firebaseDatabase: FirebaseDatabase,
    private val store: PaymentStore
) : ScooterGateway {
    
    private fun observeScooterChangesByRegion(region: String? = null): Flowable<ChildEvent> {
        
        var query: Query = firebaseDatabase.getDatabaseReference("/rest/scooters/")
        
        // Region filtering needs orderByChild before equalTo; a null region keeps the unfiltered
        // path query.
        region?.also {
            query = query.orderByChild("region")
                .equalTo(it)
        }
        
        val observable = (
            query
                .observeChildEventsOn(SnapshotMapper(ScooterModel::class.java))
                .filter { it.key != "ERROR" }
        ).toFlowable(BackpressureStrategy.BUFFER)
        
        return observable
    }
    
    override fun observeScooterChanges(): Flowable<ChildEvent> {
        return store.user
            .map { it?.isPonyAngel ?: false }
            .distinctUntilChanged()
            .combine(store.regionFlow) { isEmployee, region ->
                if (isEmployee) {
                    observeScooterChangesByRegion()
                } else {
                    observeScooterChangesByRegion(region)
                }
            }
            .asFlowable()
            .switchMap { it }
        
    }
    
}
