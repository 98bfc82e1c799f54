/*
 * Carries position, QR code and challenge request under Gson snake_case keys; only flow may be
 * null.
 */
package app.api.model

import app.zone.PointGeometry
import com.google.gson.annotations.SerializedName

data class BleChallengeBody(
        val position: PointGeometry,
        @SerializedName("qr_code")
        val qrCode: String,
        @SerializedName("security_challenge_request")
        val securityChallengeRequest: String,
        val flow: String?)
