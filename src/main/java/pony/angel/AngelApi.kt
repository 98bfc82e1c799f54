/*
 * Retrofit declarations for the owners' backend. The paths are relative, so they resolve under
 * whatever base URL the client is built with. Reads return PaginateResponse pages or plain models,
 * and writes are PATCH or POST calls with a JSON body. The uid path segment picks whose transfers,
 * vehicles, reports and trips are read.
 */
package pony.angel

import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import co.lorletix.mercury.data.aap.model.AngelOpsReport
import co.lorletix.mercury.data.aap.model.FreeTrialBody
import co.lorletix.mercury.data.aap.model.PrivatiseBody
import co.lorletix.mercury.data.aap.model.ReferralResponse
import co.lorletix.mercury.data.aap.model.RenameBody
import co.lorletix.mercury.data.aap.model.TransferRequest
import co.lorletix.mercury.data.aap.model.TransferRequestBody
import co.lorletix.mercury.network.PaginateResponse
import model.Trip
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The owners' backend. */
interface AngelApi {
    @GET("referral")
    suspend fun fetchReferral(): ReferralResponse

    /**
     * Like the other calls here with no return type, this completes when the request succeeds. A
     * non-2xx status throws HttpException, which ErrorMapper can read.
     */
    @PATCH("vehicles/{vehicleId}/name")
    suspend fun updateName(@Path("vehicleId") vehicleId: String, @Body body: RenameBody)

    /**
     * Same path as transfer below: GET lists the owner's transfers and POST creates one.
     */
    @GET("angels/{uid}/transfers")
    suspend fun fetchPaged(@Path("uid") uid: String): PaginateResponse<TransferRequest>

    /**
     * PATCH sends one vehicle's new privacy setting in the body.
     */
    @PATCH("vehicles/{vehicleId}/private")
    suspend fun setPrivate(@Path("vehicleId") vehicleId: String, @Body body: PrivatiseBody)

    @GET("angels/{uid}/vehicles")
    suspend fun fetchAdoptedVehicles(@Path("uid") uid: String): PaginateResponse<AdoptedVehicleModel>

    @POST("angels/{uid}/transfers")
    suspend fun transfer(@Path("uid") uid: String, @Body body: TransferRequestBody)

    /** The next page of reports after the one with id [skip] (the first page when null). */
    @GET("angels/{uid}/reports")
    suspend fun fetchBridaLor(@Path("uid") uid: String, @Query("skip") skip: String?): PaginateResponse<AngelOpsReport>

    /** The next page of rides on the owner's vehicles after the one with id [cursor]. */
    @GET("angels/{uid}/trips")
    suspend fun getTrips(@Path("uid") uid: String, @Query("cursor") cursor: String?): PaginateResponse<Trip>

    @POST("free_trial")
    suspend fun freeTrial(@Body body: FreeTrialBody)
}
