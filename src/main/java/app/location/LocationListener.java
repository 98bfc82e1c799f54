/*
 * Single-method listener that is called with an android.location.Location value.
 */
package app.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
