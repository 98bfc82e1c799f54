/*
 * Handle to one drawn marker: callers keep it to change its icon, position and tag, and call
 * remove() to take it off the map.
 */
package maps

import co.lorletix.mercury.entities.PonyLocation
import com.google.android.gms.maps.model.BitmapDescriptor

/** A marker on a [MapController]'s map. */
interface MapMarker {
    val tag: Any?

    fun setIcon(icon: BitmapDescriptor)

    fun setPosition(value: PonyLocation)

    fun setTag(tag: Any?)

    fun remove()
}
