/*
 * Implements the angel repository by sending referral, rename, movement, privacy and transfer
 * calls to AngelApi inside withIoContext, and by observing the angel record at a per-user Firebase
 * Realtime Database path. Adopted vehicles are fetched from the API and passed through FlowMapper,
 * whose MapCollector turns each emitted list into a map keyed by vehicle id.
 */
package pony.angel

import app.account.UserGateway
import app.extensions.getDatabaseReference
import app.extensions.withIoContext
import app.firebase.mappedValueFlow
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelInfo
import co.lorletix.mercury.data.aap.model.PrivatiseBody
import co.lorletix.mercury.data.aap.model.RenameBody
import co.lorletix.mercury.data.aap.model.TransferRequestBody
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterNotNull

class FirebaseAngelRepository(
  private val database: FirebaseDatabase,
  private val userGateway: UserGateway,
  private val angelApi: AngelApi
) : AngelRepository {
  override suspend fun fetchReferralCode() = withIoContext { angelApi.fetchReferral().coupon }

  override suspend fun renameVehicle(vehicleId: String, name: String, gender: String) {
    withIoContext { angelApi.updateName(vehicleId, RenameBody(name, gender)) }
  }

  override suspend fun getMovements(uid: String) = withIoContext {
    angelApi.fetchPaged(uid).data
  }

  override suspend fun setPrivacy(vehicleId: String, isPrivate: Boolean) {
    withIoContext { angelApi.setPrivate(vehicleId, PrivatiseBody(isPrivate)) }
  }

  override fun observeAngel(uid: String) =
    (
      database.getDatabaseReference("aap/pony_angels/$uid").mappedValueFlow<AngelInfo?> { dataSnapshot: DataSnapshot ->
        try {
          // A snapshot that cannot be read as AngelInfo becomes null here, and filterNotNull drops
          // it, so a malformed record yields no emission instead of ending the flow with an error.
          dataSnapshot.getValue(AngelInfo::class.java)
        } catch (e: DatabaseException) {
          null
        }
      }
    ).filterNotNull()

  /**
   * Each collection calls the API once, emits one map and completes.
   */
  override fun observeAdoptedVehicles(uid: String): Flow<Map<String, AdoptedVehicleModel>> =
    FlowMapper(flow { emit(angelApi.fetchAdoptedVehicles(uid).data) })

  override suspend fun transferAngel(uid: String, amount: Int) {
    withIoContext { angelApi.transfer(uid, TransferRequestBody(amount)) }
  }

  /**
   * Each collect wraps the downstream collector in a new MapCollector, so the conversion runs per
   * collection.
   */
  private class FlowMapper(private val upstream: Flow<List<AdoptedVehicleModel>>) :
    Flow<Map<String, AdoptedVehicleModel>> {
    override suspend fun collect(collector: FlowCollector<Map<String, AdoptedVehicleModel>>) {
      val mapCollector = MapCollector(collector)
      upstream.collect(mapCollector)
    }
  }

  // Keys each adopted vehicle by its vehicle id before passing the list on.
  private class MapCollector(private val collector: FlowCollector<Map<String, AdoptedVehicleModel>>) :
    FlowCollector<List<AdoptedVehicleModel>> {
    override suspend fun emit(value: List<AdoptedVehicleModel>) {
      val map = mutableMapOf<String, AdoptedVehicleModel>()
      // A later entry with the same vehicle id replaces an earlier one, so ids v1, v1 yield one
      // entry holding the second vehicle; a null id throws and fails the collection.
      value.forEach { map[it.vehicle_id!!] = it }
      collector.emit(map)
    }
  }
}
