package pony.angel

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelInfo
import co.lorletix.mercury.data.aap.model.AngelOpsReport
import kotlinx.coroutines.flow.Flow

/** A vehicle owner's ("angel's") data: profile, adopted vehicles, reports, referral. */
interface AngelRepository {
    suspend fun fetchCoupon(): String
    suspend fun renameAngel(uid: String, uAlias: String, aAlias: String)
    suspend fun fetchPagedData(uid: String): List<AngelOpsReport>
    suspend fun setPrivatised(uid: String, flag: Boolean)
    fun observeAngel(uid: String): Flow<AngelInfo>
    fun observeAdoptedVehicles(uid: String): Flow<Map<String, AdoptedVehicleModel>>
    suspend fun transferAngel(uid: String, userId: Int)
}
