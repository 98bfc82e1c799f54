package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * isQrScanned defaults to true, so other cases must pass false explicitly.
 */
data class UnlockRequestVehicle(
		@SerializedName("qr_code") val qrCode: String,
		@SerializedName("is_qr_scanned") @JvmField val isQrScanned: Boolean = true,
		/** Whether the lock closes by itself at the end of the ride. */
		val lock: Boolean = false
)
