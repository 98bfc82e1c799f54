/*
 * Extension functions test whether a position falls inside a zone and build the map marker and
 * shape that are cached on the zone's transient fields. buildShape runs only while shape is null,
 * so a later call with another radius or availableMap keeps the first shape. updateShapeColor
 * changes the cached shape's options in place, so it has an effect only after buildShape.
 */
package app.zone

import android.content.Context
import co.lorletix.mercury.entities.Position
import app.format.distanceMetersToLatLng
import app.format.blackPolygonOptions
import app.format.circleOptions
import app.format.coralPolygonOptions
import app.format.dashedPolygonOptions
import app.format.yellowPolygonOptions
import com.google.maps.android.PolyUtil
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions

fun Zone.isInside(location: Position, radius: Double): Boolean =
    when {
        // Circle zones are measured from markerPosition against the radius argument, and
        // markerPosition must be non-null here.
        zoneShape == "circle" ->
            location.distanceMetersToLatLng(markerPosition!!.position) <= radius
        // A null zoneShape counts as a polygon, and a polygon zone without geometry is treated as
        // outside.
        zoneShape.let { it == null || it == "polygon" } && polygon != null ->
            PolyUtil.containsLocation(location.latLng, polygon.polygon, true)
        else -> false
    }

fun Zone.buildMarker(icon: BitmapDescriptor) = apply {
    // An existing marker is reused and gets the new icon only when it differs; a new marker is
    // created only when none exists.
    marker?.let { if (it.icon != icon) it.icon(icon) } ?:
        MarkerOptions().also {
            marker = it
                .position(markerPosition!!.position)
                .zIndex(0f)
                .anchor(.5f, .5f)
                .icon(icon)
        }
}

fun Zone.buildShape(context: Context, radius: Double, availableMap: Map<String, Int>? = null) = apply {
    if (shape == null) {
        shape = when {
            zoneShape == "circle" -> {
                val options = circleOptions(context, pin == "V")
                MapShape.CircleShape(options
                    .center(markerPosition!!.position)
                    .radius(radius))
            }
            zoneShape.let { it == null || it == "polygon" } -> {
                // A red zone with noRiding set gets black options before the plain red check is
                // reached.
                val options = if ((type == "red" && noRiding == true))
                    blackPolygonOptions(context, availableMap?.get(type))
                else if (type == "red")
                    coralPolygonOptions(context, availableMap?.get(type))
                else if (type == "slow")
                    yellowPolygonOptions(context, availableMap?.get(type))
                else
                    dashedPolygonOptions(context, availableMap?.get(type))
                MapShape.PolygonShape(options.addAll(polygon!!.polygon))
            }
            else -> MapShape.EmptyShape
        }
    }
}

fun Zone.updateShapeColor(color: Int?): Zone =
    color?.let {
        when (shape) {
            is MapShape.PolygonShape -> (shape as MapShape.PolygonShape).polygon.fillColor(it)
            is MapShape.CircleShape -> (shape as MapShape.CircleShape).circle.fillColor(it)
            else -> {}
        }
        // The zone itself is returned whether or not a color was given, so calls can chain.
        this
    } ?: this
