package app.deeplink

import com.google.android.gms.maps.model.LatLng
import maps.MapController

/** The map screen as its view model sees it (the map screen activity). */
interface MarkerCallbacks {
    fun attachMap(map: MapController)

    fun showLocation(location: LatLng)

    fun setLocationEnabled(isEnabled: Boolean)

    fun showLocationRequired()

    fun showRideDialog()
}
