package pony.angel

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelOpsReport
import co.lorletix.mercury.data.aap.model.PrivatiseBody
import co.lorletix.mercury.data.aap.model.ReferralResponse
import co.lorletix.mercury.data.aap.model.RenameBody
import co.lorletix.mercury.data.aap.model.TransferRequestBody
import co.lorletix.mercury.network.PaginateResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/** The owners' backend. */
interface AngelApi {
    @GET("referral")
    suspend fun fetchReferral(): ReferralResponse

    @PATCH("angels/{uid}/name")
    suspend fun updateName(@Path("uid") uid: String, @Body body: RenameBody)

    @GET("angels/{uid}/reports")
    suspend fun fetchPaged(@Path("uid") uid: String): PaginateResponse<AngelOpsReport>

    @PATCH("angels/{uid}/private")
    suspend fun setPrivate(@Path("uid") uid: String, @Body body: PrivatiseBody)

    @GET("angels/{uid}/vehicles")
    suspend fun fetchAdoptedVehicles(@Path("uid") uid: String): PaginateResponse<AdoptedVehicleModel>

    @POST("angels/{uid}/transfers")
    suspend fun transfer(@Path("uid") uid: String, @Body body: TransferRequestBody)
}
