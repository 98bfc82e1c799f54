/*
 * Maps vehicle ids and type strings to the type constants, to one-letter codes and to Android
 * string and drawable resources. A type is read from the first character of an id: "S" gives
 * scooter, "E" or "1" gives ebike, and anything else, including null, gives bicycle. The resource
 * helpers resolve a type first and then pick a resource, using the bike variant for any unknown
 * value. Both annotations have SOURCE retention, so they only mark code and are not kept in
 * compiled classes.
 */
package co.lorletix.mercury.data.vehicles

import co.lorletix.mercury.R

const val VEHICLE_TYPE_BIKE = "bike"
const val VEHICLE_TYPE_BICYCLE = "bicycle"
const val VEHICLE_TYPE_EBIKE = "ebike"
const val VEHICLE_TYPE_SCOOTER = "scooter"

/**
 * A null id gives false rather than throwing.
 */
fun isZoovEbike(id: String?) = id?.startsWith("1", ignoreCase = true) ?: false
/**
 * Round trip: "ebike" goes to "e" and back to "ebike", but "bike" goes to "b" and back to
 * "bicycle".
 */
fun shortenVehicleType(vehicleType: String) = when(vehicleType) {
    VEHICLE_TYPE_SCOOTER -> "s"
    VEHICLE_TYPE_EBIKE -> "e"
    else -> "b"
}

fun getVehicleTypeFromShorten(shorten: String) = when(shorten) {
    "s" -> VEHICLE_TYPE_SCOOTER
    "e" -> VEHICLE_TYPE_EBIKE
    else -> VEHICLE_TYPE_BICYCLE
}
/**
 * The scooter check runs first, so "s12" gives scooter, "E7" or "105" gives ebike, and null or
 * "B3" gives bicycle.
 */
@VehicleTypeAnnotation fun getVehicleTypeFromId(vehicleId: String?) = when {
    vehicleId?.startsWith("S", ignoreCase = true) ?: false -> VEHICLE_TYPE_SCOOTER
    vehicleId?.startsWith("E", ignoreCase = true) ?: false || isZoovEbike(vehicleId) -> VEHICLE_TYPE_EBIKE
    else -> VEHICLE_TYPE_BICYCLE
}
/**
 * This matches the whole string against type names, not an id prefix, and any other value,
 * including null, gives VEHICLE_TYPE_BIKE rather than VEHICLE_TYPE_BICYCLE.
 */
@VehicleTypeAnnotation fun getVehicleTypeBullshit(vehicleId: String?) = when(vehicleId) {
    VEHICLE_TYPE_SCOOTER -> VEHICLE_TYPE_SCOOTER
    VEHICLE_TYPE_EBIKE -> VEHICLE_TYPE_EBIKE
    else -> VEHICLE_TYPE_BIKE
}
fun getVehicleResFromType(vehicleType: String) = when(vehicleType) {
    VEHICLE_TYPE_SCOOTER -> R.string.aap_scooter
    VEHICLE_TYPE_EBIKE -> R.string.aap_ebike
    else -> R.string.aap_bike
}

fun getVehicleResFromId(vehicleId: String?) = getVehicleResFromType(getVehicleTypeFromId(vehicleId))
/**
 * It goes through the same id prefix rules, so a null id gets the bike pin.
 */
fun getVehicleIconResFromId(vehicleId: String?) = when(getVehicleTypeFromId(vehicleId)) {
    VEHICLE_TYPE_SCOOTER -> R.drawable.ic_pin_scooter_selected
    VEHICLE_TYPE_EBIKE -> R.drawable.ic_pin_ebike_selected
    else -> R.drawable.ic_pin_bike_selected
}

fun getAVehicleResFromType(vehicleType: String) = when(vehicleType) {
    VEHICLE_TYPE_SCOOTER -> R.string.membership_how_a_scooter
    VEHICLE_TYPE_EBIKE -> R.string.membership_how_an_ebike
    else -> R.string.membership_how_a_bike
}

fun getVehiclesResFromType(vehicleType: String) = when(vehicleType) {
    VEHICLE_TYPE_SCOOTER -> R.string.pricing_scooter
    VEHICLE_TYPE_EBIKE -> R.string.pricing_ebikes
    else -> R.string.pricing_bicycles
}

/** Marks a vehicle type string: one of the VEHICLE_TYPE_ constants. */
@Retention(AnnotationRetention.SOURCE)
annotation class VehicleTypeAnnotation

/** Marks a vehicle status string. */
@Retention(AnnotationRetention.SOURCE)
annotation class VehicleStatus
