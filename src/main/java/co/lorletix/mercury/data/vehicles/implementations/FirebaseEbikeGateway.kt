package co.lorletix.mercury.data.vehicles.implementations

import cn.d_2
import co.lorletix.mercury.data.vehicles.interfaces.EbikeGateway
import co.lorletix.mercury.data.vehicles.models.EbikeModel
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

class FirebaseEbikeGateway(
    private val firebaseDatabase: FirebaseDatabase,
    private val store: PaymentStore
) : EbikeGateway {
    
    private fun observeEbikesChangesByRegion(region: String? = null): d_2<*> {
        
        var vehicleQuery: Query = firebaseDatabase.getDatabaseReference("/rest/ebikes/")
        
        // check if user is in a region
        region?.also {
            // With a region, only ebikes whose "region" child equals it are read; without one,
            // every ebike under the path is.
            vehicleQuery = vehicleQuery.orderByChild("region")
                .equalTo(it)
        }
        
        val observable = b_2.a(
            vehicleQuery
                .observeChildEventsOn(SnapshotMapper(EbikeModel::class.java))
                .a { it.key != "ERROR" }
        ).B()
        
        return observable
    }
    
    override fun observeEbikeChanges(): d_2<*> {
        return store.user
            .map { it?.isPonyAngel ?: false }
            .distinctUntilChanged()
            .combine(store.observeRegion()) { isEmployee, region ->
                
                if (isEmployee) {
                    observeEbikesChangesByRegion()
                } else {
                    observeEbikesChangesByRegion(region)
                }
            }
            .c()
            .r { it }
        
    }
    
}
