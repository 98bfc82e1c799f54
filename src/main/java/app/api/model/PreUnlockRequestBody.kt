/*
 * Sends a QR code, battery level and position as JSON.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

data class PreUnlockRequestBody (
    @SerializedName("qr_code") val qrCode: String,
    @JvmField @SerializedName("is_qr_scanned") val isQrScanned: Boolean,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("phone_battery_level") val phoneBatteryLevel: Double,
    val position: PointGeometry,
    )
