/*
 * Declares what a screen can do with a map: it pushes zones, polylines, markers and camera moves
 * in, and reads location, following, map info and location-enabled changes back out. Most of these
 * come back as RxJava streams, but zone changes come as a coroutine Flow, so callers collect the
 * two kinds differently.
 */
package maps

import app.map.MapInfo
import app.zone.Zone
import co.lorletix.mercury.entities.PonyLocation
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import io.reactivex.Flowable
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/** A map the screens draw on: zones, polylines, markers, the camera and the my-location layer. */
interface MapController {
    fun updateZones(zones: List<Triple<Zone, Boolean, Boolean>>)

    fun updatePolylines(polylineOptions: List<PolylineOptions>)

    /**
     * Returns the new marker as a MapMarker, so the caller can later change its icon, position or
     * tag, or remove it.
     */
    fun addMarker(position: LatLng, visible: Boolean, icon: BitmapDescriptor, tag: Any?, zIndex: Float): MapMarker

    fun getLocationFlow(): Flowable<PonyLocation>

    fun getFollowingFlow(): Flowable<Boolean>

    fun moveCamera(position: LatLng, zoom: Float?)

    fun getMapInfoFlow(): Flowable<MapInfo>

    fun getZoneFlow(): Flow<Unit>

    fun setMyLocationEnabled(enabled: Boolean)

    fun locationEnabledChanges(): Observable<Boolean>
}
