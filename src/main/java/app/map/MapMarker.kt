/*
 * Adapts a Google Maps Marker to maps.MapMarker by forwarding each call straight to the wrapped
 * marker; remove takes it off the map.
 */
package app.map

import co.lorletix.mercury.entities.PonyLocation
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker

class MapMarker(private val marker: Marker) : maps.MapMarker {

    override val tag: Any?
        get() = marker.tag

    override fun setIcon(icon: BitmapDescriptor) {
        marker.setIcon(icon)
    }

    override fun setPosition(value: PonyLocation) {
        marker.position = value.position
    }

    override fun setTag(tag: Any?) {
        marker.tag = tag
    }

    override fun remove() {
        marker.remove()
    }

}
