/*
 * Request body pairing a point position with a QR code.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

data class ReserveRequestBody(
    val position: PointGeometry,
    @SerializedName("qr_code") val qrCode: String
)
