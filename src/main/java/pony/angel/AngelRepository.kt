/*
 * Combines one-shot suspend calls for the referral code, renaming, movements, privacy and
 * transfers with Flows that keep emitting the owner's profile and adopted vehicles.
 */
package pony.angel

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelInfo
import co.lorletix.mercury.data.aap.model.TransferRequest
import kotlinx.coroutines.flow.Flow

/** A vehicle owner's ("angel's") data: profile, adopted vehicles, reports, referral. */
interface AngelRepository {
    /**
     * Returns the referral code alone as a String rather than the whole referral response.
     */
    suspend fun fetchReferralCode(): String
    suspend fun renameVehicle(vehicleId: String, name: String, gender: String)
    suspend fun getMovements(uid: String): List<TransferRequest>
    suspend fun setPrivacy(vehicleId: String, isPrivate: Boolean)
    fun observeAngel(uid: String): Flow<AngelInfo>
    fun observeAdoptedVehicles(uid: String): Flow<Map<String, AdoptedVehicleModel>>
    suspend fun transferAngel(uid: String, amount: Int)
}
