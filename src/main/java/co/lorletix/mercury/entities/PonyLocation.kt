/*
 * Wraps a LatLng coordinate, built from Android Location, Position or raw degrees, and gives
 * straight-line distance in metres through Location.distanceBetween plus a conversion back to a
 * timestamped Position. Equality looks only at coordinates and also matches a LatLng or Position.
 * The fixed angers point stands as the default, and isDefault checks against it.
 */
package co.lorletix.mercury.entities

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import app.format.formatIsoDate
import java.util.Date

data class PonyLocation(val position: LatLng) {
    companion object {
        val angers = PonyLocation(LatLng(47.46721, -0.5647319))
    }

    constructor() : this(angers.position)
    constructor(latitude: Double = 47.46721, longitude: Double = -0.5647319) : this(LatLng(latitude, longitude)) {}
    constructor(location: Location) : this(location.latitude, location.longitude)
    constructor(position: Position) : this(position.latitude, position.longitude)

    fun distanceTo(comparedLocation: PonyLocation): Double = distanceTo(comparedLocation.position)

    fun distanceTo(comparedLocation: LatLng): Double {
        // distanceBetween writes its result into the first element of the array passed in, so a
        // one-element array is enough.
        val distance = floatArrayOf(0f)
        Location.distanceBetween(position.latitude,
                position.longitude,
                comparedLocation.latitude,
                comparedLocation.longitude,
                distance)
        return distance[0].toDouble()
    }

    fun asPosition(): Position = Position(position.latitude, position.longitude,
            timestamp = Date().formatIsoDate())

    /**
     * Compares only the coordinates, also against a [LatLng] or a [Position].
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is PonyLocation -> position == other.position
        is LatLng -> position == other
        is Position -> position == other.latLng
        else -> super.equals(other)
    }

    /**
     * isDefault depends only on position, so equal coordinates still give equal hashes.
     */
    override fun hashCode(): Int = position.hashCode() * 31 + isDefault().hashCode()

    fun isDefault(): Boolean = this == angers
}
