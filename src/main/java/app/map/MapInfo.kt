/*
 * Snapshot of the camera's location, zoom and visible bounds, defaulting to zoom 12 and zero-size
 * bounds before any real position.
 */
package app.map

import co.lorletix.mercury.entities.PonyLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

data class MapInfo(val location: PonyLocation = PonyLocation(),
                   val zoom: Float = 12f,
                   val bounds: LatLngBounds = LatLngBounds(
                           LatLng(0.0, 0.0),
                           LatLng(0.0, 0.0)
                   ))
