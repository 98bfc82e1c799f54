package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * The end_trip_flow value of a TripEndResponse: which dialog comes before the end-of-ride steps.
 * A value not listed here reads as null.
 */
enum class TripEndFlow {
    @SerializedName("strict_parking") STRICT_PARKING,
    @SerializedName("forbidden_parking") FORBIDDEN_PARKING,
    @SerializedName("not_in_parking_zone") NOT_IN_PARKING_ZONE,
    @SerializedName("velopolitain_success") VELOPOLITAIN_SUCCESS,
    @SerializedName("velopolitain_trip_too_long") VELOPOLITAIN_TRIP_TOO_LONG,
    @SerializedName("jauge_failed") JAUGE_FAILED,
    @SerializedName("jauge_failed_strict") JAUGE_FAILED_STRICT,
    /** Nothing to warn about: the ride ends as usual. */
    @SerializedName("standard") STANDARD,
}
