/*
 * Holds a coordinate and a timestamp string; the defaults give the no-argument constructor
 * Firebase mapping needs, and unknown fields are ignored.
 */
package co.lorletix.mercury.entities

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Position constructor(
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        var timestamp: String = ""
) {
    @Transient private var _latLng : LatLng? = null

    /**
     * Built on the first read, then cached, so later reads return the same LatLng.
     */
    val latLng: LatLng get() {
        if (_latLng == null) {
            _latLng = LatLng(latitude, longitude)
        }

        return _latLng!!
    }
}
