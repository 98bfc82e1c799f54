package co.lorletix.mercury.data.vehicles.implementations

import cn.d_2
import co.lorletix.mercury.data.vehicles.interfaces.ScooterGateway
import co.lorletix.mercury.data.vehicles.models.ScooterModel
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import extensions.getDatabaseReference
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import mapper.SnapshotMapper
import om.b_2
import rxfirebase.observeChildEventsOn
import app.session.PaymentStore
import sp.c

class FirebaseScooterGateway(
    private val firebaseDatabase: FirebaseDatabase,
    private val store: PaymentStore
) : ScooterGateway {
    
    private fun observeScooterChangesByRegion(region: String? = null): d_2<*> {
        
        var query: Query = firebaseDatabase.getDatabaseReference("/rest/scooters/")
        
        region?.also {
            // A null region leaves the query over every scooter under the path; otherwise only
            // matching "region" children are read.
            query = query.orderByChild("region")
                .equalTo(it)
        }
        
        val observable = b_2.a(
            query
                .observeChildEventsOn(SnapshotMapper(ScooterModel::class.java))
                .a { it.key != "ERROR" }
        ).B()
        
        return observable
    }
    
    override fun observeScooterChanges(): d_2<*> {
        return store.user
            .map { it?.isPonyAngel ?: false }
            .distinctUntilChanged()
            .combine(store.observeRegion()) { isEmployee, region ->
                if (isEmployee) {
                    // Pony angels see scooters from all regions, whatever region is emitted.
                    observeScooterChangesByRegion()
                } else {
                    observeScooterChangesByRegion(region)
                }
            }
            .c()
            .r { it }
        
    }
    
}
