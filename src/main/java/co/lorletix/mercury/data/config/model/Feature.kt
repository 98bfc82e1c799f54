/*
 * Models configurable features as a sealed hierarchy: the base holds the enabled flag, and each
 * subtype adds its own settings, with setting-free features as data objects. Every field has a
 * default, so any subtype can be built with no arguments.
 */
package co.lorletix.mercury.data.config.model

sealed class Feature(
    @JvmField val enabled: Boolean = false,
) {

    data class PauseTrip(
        val max_pause_in_min: Int = 0,
        @JvmField val force_take_picture: Map<String, Boolean>? = null,
    ) : Feature()

    data class Reservation(
        val expiration_in_min: Int = 0,
    ) : Feature()

    data class GroupRide(
        val max_group_size: Int = 0,
    ) : Feature()

    data class FenriBex(
        val local_time_start_at: Int = 0,
    ) : Feature()

    data object Helmet : Feature()

    data class NightTimePricing(
        val vehicle_types: Map<String, NightPricing> = emptyMap(),
    ) : Feature()

    data object Omni : Feature()

    data object LogoutAccountSharing : Feature()

    data class Velopolitain(
        val max_trip_length: Int = 0,
        val price: Int = 0,
    ) : Feature()

    data object Jauge : Feature()

    data class IdVerification(
        val template_id: String? = null,
    ) : Feature()

    /**
     * Unlike vehicle_types, which defaults to an empty map, available_passes defaults to null, so
     * readers must handle its absence.
     */
    data class TransportPass(
        val available_passes: Map<String, PassDocument>? = null,
    ) : Feature()

    data object CollectMissingAngelInfo : Feature()

    data object BeginnerMode : Feature()

    data object RiderReferral : Feature()

    /**
     * Without configured values, these give a 20-second startup delay, a 10-second refresh and a
     * 30-second stop check.
     */
    data class RidingParkingBanner(
        val startup_delay_in_sec: Int = 20,
        val refresh_interval_in_sec: Int = 10,
        val check_stops_interval_in_sec: Int = 30,
    ) : Feature()

    data object VehiclePricing : Feature()

    data object PaymentDetailsBlock : Feature()

    data object OutstandingPaymentWarning : Feature()
}
