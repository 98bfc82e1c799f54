/*
 * Request body carrying a payment method type, an optional method id and an integer amount.
 */
package app.api.model

import co.lorletix.mercury.entities.Position
import com.google.gson.annotations.SerializedName

/**
 * Wallet type, position and source default to null when omitted.
 */
data class TopUpBody  (
    @SerializedName("payment_method_type") val pmType: String,
    @SerializedName("payment_method_id") val pmId: String?,
    @SerializedName("amount") val amount: Int,
    @SerializedName("wallet_type") val walletType: String? = null,
    @SerializedName("position") val position: Position? = null,
    @SerializedName("source") val source: String? = null
)
