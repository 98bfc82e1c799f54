/*
 * Declares the backend's HTTP endpoints, and Retrofit builds the implementation. Paths with a
 * leading slash resolve from the base URL's host root, the others against the base URL's own path.
 * A call returning a model throws HttpException on a non-2xx answer, while getZones returns the
 * Response, so a non-2xx status comes back as a value. Calls returning Unit discard any response
 * body.
 */
package app.core2

import app.api.model.AcceptTermsBody
import app.api.model.BleChallengeBody
import app.api.model.BleChallengeResponse
import app.api.model.ContestPenaltyBody
import app.api.model.DepositBody
import app.api.model.LinesResponse
import app.api.model.LockRequestBody
import app.api.model.PauseTripBody
import app.api.model.PaymentMethodBody
import app.api.model.PaymentResponse
import app.api.model.PreferredPmTypeBody
import app.api.model.PreUnlockCheckResponse
import app.api.model.PreUnlockRequestBody
import app.api.model.RegionZoneResponse
import app.api.model.ReserveRequestBody
import app.api.model.SetupIntent
import app.api.model.TopUpBody
import app.api.model.TopUpOption
import app.api.model.TransactionsResponse
import app.api.model.TransportPassBody
import app.api.model.TransportPassesResponse
import app.api.model.TripEndBody
import app.api.model.TripEndResponse
import app.api.model.TripRatingBody
import app.api.model.TripsResponse
import app.api.model.UnlockRequestBody
import app.api.model.UnlockResponse
import app.api.model.UpdateFeatureBody
import app.api.model.UpdateLockStatusBody
import app.api.model.UserRegionBody
import app.api.model.UserRegionResponse
import app.api.model.UserReport

import app.zone.LineGeometry

import model.Trip

import co.lorletix.mercury.network.PaginateResponse

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method is a Retrofit suspend call.
 */
interface ApiService {
    /**
     * Query regions
     * @param body The user region body
     */
    @POST("v0/regions")
    suspend fun queryRegions(@Body body: UserRegionBody): UserRegionResponse

    /**
     * The parameter is named region, but it is sent as the "regions" query.
     */
    @GET("v1/lines")
    suspend fun getLines(@Query("regions") region: String): LinesResponse

    /**
     * Get zones
     * @param ifModifiedSince Sent as "cache_ts" without further URL encoding by Retrofit
     */
    @GET("/v0/zones")
    suspend fun getZones(
            @Query(encoded = true, value = "cache_ts") ifModifiedSince: String?,
    ): Response<RegionZoneResponse>

    /**
     * Get the trips of a user
     */
    @GET("v0/users/{uid}/trips")
    suspend fun getUserTrips(
            @Path("uid") uid: String,
            @Query("starting_after") startAfter: String?,
    ): TripsResponse

    /**
     * Get a trip
     */
    @GET("v0/trips/{trip_id}")
    suspend fun getTrip(
            @Path("trip_id") tripId: String,
    ): Trip

    /**
     * Get a trip's route
     */
    @GET("/v0/trips/{trip_id}/route")
    suspend fun getTripRoute(
            @Path("trip_id") tripId: String,
    ): LineGeometry

    /**
     * Get transactions
     */
    @GET("v0/transactions")
    suspend fun getTransactions(
            @Query("start_after") offset: String?,
    ): TransactionsResponse

    /**
     * GETs the passes of the user whose id is in the path, decoded as TransportPassesResponse.
     */
    @GET("v1/users/{uid}/transport_passes")
    suspend fun getTransportPasses(
            @Path("uid") uid: String,
    ): TransportPassesResponse

    /**
     * POSTs the trips in TripEndBody; the TripEndResponse carries the end_trip_flow value that
     * TripEndFlow decodes.
     */
    @POST("v1/trips/bulk_end_check")
    suspend fun bulkEndTripCheck(@Body body: TripEndBody): TripEndResponse

    /**
     * POSTs the pre-unlock request and returns the backend's PreUnlockCheckResponse.
     */
    @POST("v0/pre_auth_unlock")
    suspend fun preAuthUnlock(@Body body: PreUnlockRequestBody): PreUnlockCheckResponse

    /**
     * POSTs UnlockRequestBody and returns the decoded UnlockResponse.
     */
    @POST("v0/unlock")
    suspend fun unlockVehicle(@Body body: UnlockRequestBody): UnlockResponse

    /**
     * Sends no request body.
     */
    @POST("v0/cancel_deposit_refund_request")
    suspend fun cancelDepositRefundRequest()

    /**
     * Returns Unit, so the caller learns of a failure only through a non-2xx status thrown as
     * HttpException.
     */
    @POST("v0/accept_terms")
    suspend fun acceptTerms(@Body body: AcceptTermsBody)

    /**
     * The penalty id goes in the path and the rest in ContestPenaltyBody.
     */
    @POST("v0/penalties/{penalty_id}/contest")
    suspend fun contestPenalty(@Path("penalty_id") penaltyId: String, @Body body: ContestPenaltyBody)

    /**
     * PATCH body is the map as given, so only the keys put in it are sent.
     */
    @PATCH("v0/users/{uid}")
    suspend fun updateUser(@Path("uid") uid: String, @Body body: Map<String, @JvmSuppressWildcards Any>)

    /**
     * POSTs BleChallengeBody and returns the backend's BleChallengeResponse.
     */
    @POST("v0/bluetooth_challenge")
    suspend fun submitBluetoothChallenge(@Body body: BleChallengeBody): BleChallengeResponse

    /**
     * PATCHes with the whole UpdateFeatureBody as serialized.
     */
    @PATCH("v0/features")
    suspend fun updateFeatures(@Body body: UpdateFeatureBody)

    /**
     * The top-up options come wrapped in PaginateResponse.
     */
    @GET("v0/top_up_options")
    suspend fun getTopUpOptions(): PaginateResponse<TopUpOption>

    /**
     * No version prefix; resolved directly against the base URL.
     */
    @POST("pay_top_up")
    suspend fun payTopUp(@Body body: TopUpBody): PaymentResponse

    /**
     * Sends no request body.
     */
    @POST("v0/request_deposit_refund")
    suspend fun requestDepositRefund()

    /**
     * No version prefix; resolved directly against the base URL.
     */
    @POST("pay_deposit")
    suspend fun payDeposit(@Body body: DepositBody): PaymentResponse

    /**
     * Creates a reservation under the user in the path; no body is read back.
     */
    @POST("v0/users/{uid}/reservations")
    suspend fun createReservation(@Path("uid") uid: String, @Body body: ReserveRequestBody)

    /**
     * Deletes by reservation id alone, with no user in the path.
     */
    @DELETE("v0/reservations/{reservation_id}")
    suspend fun cancelReservation(@Path("reservation_id") reservationId: String)

    @POST("v0/transport_passes")
    suspend fun createTransportPass(@Body body: TransportPassBody)

    /**
     * The trip id goes in the path and PauseTripBody carries the rest.
     */
    @POST("v0/trips/{trip_id}/pause")
    suspend fun pauseTrip(@Path("trip_id") tripId: String, @Body body: PauseTripBody)

    /**
     * Resume reuses the pause body type.
     */
    @POST("v0/trips/{trip_id}/resume")
    suspend fun resumeTrip(@Path("trip_id") tripId: String, @Body body: PauseTripBody)

    /**
     * Uses the v1 prefix, like the lines, transport passes and bulk end check calls.
     */
    @POST("v1/trip_ratings")
    suspend fun createTripRating(@Body body: TripRatingBody)

    @POST("v0/setup_intent")
    suspend fun createSetupIntent(): SetupIntent

    /**
     * PATCHes only the preferred payment method type of the user in the path.
     */
    @PATCH("v0/users/{uid}/preferred_payment_method_type")
    suspend fun updatePreferredPaymentMethodType(@Path("uid") userId: String, @Body preferredPmTypeBody: PreferredPmTypeBody)

    /**
     * Adds the payment method described by PaymentMethodBody.
     */
    @POST("v0/payment_methods")
    suspend fun addPaymentMethod(@Body body: PaymentMethodBody)

    /**
     * Both the user id and the payment method id go in the path, in that order.
     */
    @DELETE("v0/users/{uid}/payment_methods/{pmId}")
    suspend fun deletePaymentMethod(@Path("uid") uid: String, @Path("pmId") pmId: String)

    @DELETE("v0/selected_payment_method")
    suspend fun getSelectedPaymentMethod()

    /**
     * Uses PaymentMethodBody again to set the selected method.
     */
    @PATCH("v0/selected_payment_method")
    suspend fun updateSelectedPaymentMethod(@Body body: PaymentMethodBody)

    @POST("v0/user_reports")
    suspend fun submitUserReport(@Body body: UserReport)

    /**
     * The vehicle id goes in the path and the lock status in UpdateLockStatusBody.
     */
    @POST("v0/vehicles/{vehicle_id}/update_lock_status")
    suspend fun updateVehicleLockStatus(@Path("vehicle_id") id: String, @Body body: UpdateLockStatusBody)

    /**
     * One call for the trips, with LockRequestBody as its body.
     */
    @POST("v0/trips/bulk_close")
    suspend fun closeTripsBulk(@Body body: LockRequestBody)
}
