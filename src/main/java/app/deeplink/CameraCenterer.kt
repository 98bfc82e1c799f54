/*
 * Forwards a requested position to the MapController's moveCamera, always passing 16f alongside
 * it.
 */
package app.deeplink

import com.google.android.gms.maps.model.LatLng
import map.MapController

class CameraCenterer(private val mapController: MapController) {

  fun moveCameraTo(latLng: LatLng) {
    mapController.moveCamera(latLng, 16f)
  }
}
