/*
 * Wraps a TripEndFlow read from the end_trip_flow key.
 */
package app.api.model

data class TripEndResponse(
    val end_trip_flow: TripEndFlow)
