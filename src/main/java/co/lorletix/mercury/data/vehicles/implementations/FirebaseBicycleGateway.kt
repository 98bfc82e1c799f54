package co.lorletix.mercury.data.vehicles.implementations

import co.lorletix.mercury.data.vehicles.interfaces.BicycleGateway
import co.lorletix.mercury.data.vehicles.models.BicycleModel
import co.lorletix.mercury.entities.Position
import com.google.firebase.database.FirebaseDatabase
import app.extensions.getDatabaseReference
import app.extensions.withIoContext
import app.format.formatIsoDate
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import mapper.SnapshotMapper
import io.reactivex.BackpressureStrategy
import rxfirebase.observeChildEventsOn
import kotlinx.coroutines.rx2.asFlowable
import app.session.PaymentStore
import app.tasks.asFlow
import java.util.Date

/**
 * Reads bicycles from /rest/bicycles and writes location fixes under /rest/bike_fixes.
 */
class FirebaseBicycleGateway(
    private val firebaseDatabase: FirebaseDatabase,
    private val store: PaymentStore
) : BicycleGateway {

    // Pony angels see the bicycles of every region, other users only those of their region.
    override fun observeBicycleChanges() =
        combine(
            store.user.map { it?.isPonyAngel ?: false }.distinctUntilChanged(),
            store.regionFlow
        ) { isPonyAngel, region ->
            if (isPonyAngel) observeBicycleChangesByRegion() else observeBicycleChangesByRegion(region)
        }.asFlowable().switchMap { it }

    /**
     * Listen to bicycle changes filtered by region in Firebase Realtime Database.
     * @param region the region for which to retrieve the bicycle changes, or null for all regions.
     * @return a Flowable of bicycle child events, without error events.
     */
    private fun observeBicycleChangesByRegion(
        region: String? = null
    ) =
        (
            firebaseDatabase.getDatabaseReference("/rest/bicycles/")
                .run { region?.let { orderByChild("region").equalTo(it) } ?: this }
                .observeChildEventsOn(SnapshotMapper(BicycleModel::class.java))
                .filter { it.key != "ERROR" }
        ).toFlowable(BackpressureStrategy.BUFFER)

    override suspend fun setBicycleLocation(
        userId: String,
        vehicleId: String,
        position: Position,
    ) {
        withIoContext {
            // updateChildren replaces only these three keys, so other children under the fix are
            // kept. The timestamp is the device clock at call time, not server time.
            val child = mapOf(
                "latitude" to position.latitude,
                "longitude" to position.longitude,
                "timestamp" to Date().formatIsoDate(),
            )

            // The path is keyed by user, then vehicle, so each user holds one fix per vehicle and
            // a later call overwrites the earlier one. Collecting the flow suspends until the
            // write finishes.
            firebaseDatabase.getDatabaseReference("/rest/bike_fixes/$userId/$vehicleId")
                .updateChildren(child)
                .asFlow()
                .collect()
        }
    }
}
