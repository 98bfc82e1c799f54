package app.core2;

import app.api.model.AcceptTermsBody;
import app.api.model.BleChallengeBody;
import app.api.model.BleChallengeResponse;
import app.api.model.ContestPenaltyBody;
import app.api.model.DepositBody;
import app.api.model.LinesResponse;
import app.api.model.LockRequestBody;
import app.api.model.PauseTripBody;
import app.api.model.PaymentMethodBody;
import app.api.model.PaymentResponse;
import app.api.model.PreferredPmTypeBody;
import app.api.model.PreUnlockCheckResponse;
import app.api.model.PreUnlockRequestBody;
import app.api.model.RegionZoneResponse;
import app.api.model.ReserveRequestBody;
import app.api.model.SetupIntent;
import app.api.model.TopUpBody;
import app.api.model.TopUpOption;
import app.api.model.TransactionsResponse;
import app.api.model.TransportPassBody;
import app.api.model.TransportPassesResponse;
import app.api.model.Trip2;
import app.api.model.TripEndBody;
import app.api.model.TripEndResponse;
import app.api.model.TripRatingBody;
import app.api.model.TripsResponse;
import app.api.model.UnlockRequestBody;
import app.api.model.UnlockResponse;
import app.api.model.UpdateFeatureBody;
import app.api.model.UpdateLockStatusBody;
import app.api.model.UserRegionBody;
import app.api.model.UserRegionResponse;
import app.api.model.UserReport;

import app.zone.LineGeometry;

import co.lorletix.mercury.network.PaginateResponse;

import java.util.Map;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method is a Retrofit suspend call written from Java. The Continuation receives the result,
 * and the Object return is the coroutine marker.
 */
public interface ApiService {
    /**
     * Query regions
     * @param body The user region body
     */
    @POST("v0/regions")
    Object queryRegions(@Body UserRegionBody body, Continuation<? super UserRegionResponse> continuation);

    /**
     * The Java parameter is named region, but it is sent as the "regions" query.
     */
    @GET("v1/lines")
    Object getLines(@Query("regions") String region, Continuation<? super LinesResponse> continuation);

    /**
     * Get zones
     * @param cacheTs Sent as "cache_ts" without further URL encoding by Retrofit
     */
    @GET("/v0/zones")
    Object getZones(
            @Query(encoded = true, value = "cache_ts") String cacheTs,
            Continuation<? super Response<RegionZoneResponse>> continuation
    );

    /**
     * Get the trips of a user
     */
    @GET("v0/users/{uid}/trips")
    Object getUserTrips(
            @Path("uid") String uid,
            @Query("starting_after") String startAfter,
            Continuation<? super TripsResponse> continuation
    );

    /**
     * Get a trip
     */
    @GET("v0/trips/{trip_id}")
    Object getTrip(
            @Path("trip_id") String tripId,
            Continuation<? super Trip2> continuation
    );

    /**
     * Get a trip's route
     */
    @GET("/v0/trips/{trip_id}/route")
    Object getTripRoute(
            @Path("trip_id") String tripId,
            Continuation<? super LineGeometry> continuation
    );

    /**
     * Get transactions
     */
    @GET("v0/transactions")
    Object getTransactions(
            @Query("start_after") String offset,
            Continuation<? super TransactionsResponse> continuation
    );

    @GET("v1/users/{uid}/transport_passes")
    Object getTransportPasses(
            @Path("uid") String uid,
            Continuation<? super TransportPassesResponse> continuation
    );

    @POST("v1/trips/bulk_end_check")
    Object bulkEndTripCheck(@Body TripEndBody body, Continuation<? super TripEndResponse> continuation);

    @POST("v0/pre_auth_unlock")
    Object preAuthUnlock(@Body PreUnlockRequestBody body, Continuation<? super PreUnlockCheckResponse> continuation);

    @POST("v0/unlock")
    Object unlockVehicle(@Body UnlockRequestBody body, Continuation<? super UnlockResponse> continuation);

    /**
     * Sends no request body.
     */
    @POST("v0/cancel_deposit_refund_request")
    Object cancelDepositRefundRequest(Continuation<? super Unit> continuation);

    @POST("v0/accept_terms")
    Object acceptTerms(@Body AcceptTermsBody body, Continuation<? super Unit> continuation);

    @POST("v0/penalties/{penalty_id}/contest")
    Object contestPenalty(@Path("penalty_id") String penaltyId, @Body ContestPenaltyBody body, Continuation<? super Unit> continuation);

    /**
     * PATCH body is the map as given, so only the keys put in it are sent.
     */
    @PATCH("v0/users/{uid}")
    Object updateUser(@Path("uid") String uid, @Body Map<String, Object> body, Continuation<? super Unit> continuation);

    @POST("v0/bluetooth_challenge")
    Object submitBluetoothChallenge(@Body BleChallengeBody body, Continuation<? super BleChallengeResponse> continuation);

    @PATCH("v0/features")
    Object updateFeatures(@Body UpdateFeatureBody body, Continuation<? super Unit> continuation);

    @GET("v0/top_up_options")
    Object getTopUpOptions(Continuation<? super PaginateResponse<TopUpOption>> continuation);

    /**
     * No version prefix; resolved directly against the base URL.
     */
    @POST("pay_top_up")
    Object payTopUp(@Body TopUpBody body, Continuation<? super PaymentResponse> continuation);

    /**
     * Sends no request body.
     */
    @POST("v0/request_deposit_refund")
    Object requestDepositRefund(Continuation<? super Unit> continuation);

    /**
     * No version prefix; resolved directly against the base URL.
     */
    @POST("pay_deposit")
    Object payDeposit(@Body DepositBody body, Continuation<? super PaymentResponse> continuation);

    @POST("v0/users/{uid}/reservations")
    Object createReservation(@Path("uid") String uid, @Body ReserveRequestBody body, Continuation<? super Unit> continuation);

    @DELETE("v0/reservations/{reservation_id}")
    Object cancelReservation(@Path("reservation_id") String reservationId, Continuation<? super Unit> continuation);

    @POST("v0/transport_passes")
    Object createTransportPass(@Body TransportPassBody body, Continuation<? super Unit> continuation);

    @POST("v0/trips/{trip_id}/pause")
    Object pauseTrip(@Path("trip_id") String tripId, @Body PauseTripBody body, Continuation<? super Unit> continuation);

    /**
     * Resume reuses the pause body type.
     */
    @POST("v0/trips/{trip_id}/resume")
    Object resumeTrip(@Path("trip_id") String tripId, @Body PauseTripBody body, Continuation<? super Unit> continuation);

    @POST("v1/trip_ratings")
    Object createTripRating(@Body TripRatingBody body, Continuation<? super Unit> continuation);

    @POST("v0/setup_intent")
    Object createSetupIntent(Continuation<? super SetupIntent> continuation);

    @PATCH("v0/users/{uid}/preferred_payment_method_type")
    Object updatePreferredPaymentMethodType(@Path("uid") String uid, @Body PreferredPmTypeBody body, Continuation<? super Unit> continuation);

    @POST("v0/payment_methods")
    Object addPaymentMethod(@Body PaymentMethodBody body, Continuation<? super Unit> continuation);

    @DELETE("v0/users/{uid}/payment_methods/{pmId}")
    Object deletePaymentMethod(@Path("uid") String uid, @Path("pmId") String pmId, Continuation<? super Unit> continuation);

    @DELETE("v0/selected_payment_method")
    Object getSelectedPaymentMethod(Continuation<? super Unit> continuation);

    @PATCH("v0/selected_payment_method")
    Object updateSelectedPaymentMethod(@Body PaymentMethodBody body, Continuation<? super Unit> continuation);

    @POST("v0/user_reports")
    Object submitUserReport(@Body UserReport body, Continuation<? super Unit> continuation);

    @POST("v0/vehicles/{vehicle_id}/update_lock_status")
    Object updateVehicleLockStatus(@Path("vehicle_id") String vehicleId, @Body UpdateLockStatusBody body, Continuation<? super Unit> continuation);

    @POST("v0/trips/bulk_close")
    Object closeTripsBulk(@Body LockRequestBody body, Continuation<? super Unit> continuation);
}
