/*
 * Groups optional feature settings: each property holds one feature's settings of a nested Feature
 * type, and vehicle_types maps string keys to per-vehicle pricing. Every property defaults to
 * null, so a feature left out at construction stays null.
 */
package co.lorletix.mercury.data.config.model

/**
 * As a data class, equality, hashCode and copy cover all eighteen properties. A null vehicle_types
 * and an empty map compare unequal.
 */
data class FeaturesConfig(
    val helmet_check_discount: Feature.Helmet? = null,
    val velopolitain: Feature.Velopolitain? = null,
    val id_verification: Feature.IdVerification? = null,
    val night_time_pricing: Feature.NightTimePricing? = null,
    val pause_trip: Feature.PauseTrip? = null,
    val rider_to_rider_referral: Feature.RiderReferral? = null,
    val transport_pass: Feature.TransportPass? = null,
    val brand_game: Feature.FenriBex? = null,
    val beginner_mode: Feature.BeginnerMode? = null,
    val reserve_omni: Feature.Omni? = null,
    val vehicle_types: Map<String, Feature.VehiclePricing>? = null,
    val outstanding_payment_warning: Feature.OutstandingPaymentWarning? = null,
    val collect_missing_angel_info: Feature.CollectMissingAngelInfo? = null,
    val payment_details_block: Feature.PaymentDetailsBlock? = null,
    val show_riding_parking_banner: Feature.RidingParkingBanner? = null,
    val group_ride: Feature.GroupRide? = null,
    val reservation: Feature.Reservation? = null,
    val jauge: Feature.Jauge? = null,
)
