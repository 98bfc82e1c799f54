/*
 * Turns LocationManager callbacks into a cold Flow of PonyLocation and keeps the newest location
 * so accuracy() can report it. The battery level comes from the batteryLevel extension on the
 * constructor's context. Each collection registers its own listener on every enabled provider and
 * removes it when the collector stops.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.extensions.batteryLevel
import co.lorletix.mercury.entities.PonyLocation
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Reads the location from the system's location providers and the battery from its broadcast. */
class DeviceGatewayImpl(private val context: Context) : DeviceGateway {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Written by any collector's listener; this, and so accuracy(), stays null until a first
     * location arrives.
     */
    private var last: Location? = null

    /** The last known fix first, then every update; nothing while the location permission is missing. */
    @SuppressLint("MissingPermission")
    override fun locations(context: Context): Flow<PonyLocation> = callbackFlow {
        val listener = LocationListener { location ->
            last = location
            trySend(PonyLocation(location))
        }
        // Only fine location is checked; without it, the flow stays open but emits nothing.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val providers = manager.getProviders(true)
            // The first enabled provider with a cached location supplies the first value.
            providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }?.let(listener::onLocationChanged)
            // Asks each provider for updates at most every 5 s and 10 m, delivered on the main
            // looper.
            providers.forEach { manager.requestLocationUpdates(it, 5000L, 10f, listener, Looper.getMainLooper()) }
        }
        awaitClose { manager.removeUpdates(listener) }
    }

    override fun accuracy(): Float? = last?.accuracy

    override fun getBatteryLevel(): Float = context.batteryLevel()
}
