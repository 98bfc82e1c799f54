package app.device

import android.content.Context
import co.lorletix.mercury.entities.PonyLocation
import kotlinx.coroutines.flow.Flow

/** The phone itself: where it is, how precisely, and its battery. */
interface DeviceGateway {
    fun locations(context: Context): Flow<PonyLocation>
    fun accuracy(): Float?
    fun getBatteryLevel(): Float
}
