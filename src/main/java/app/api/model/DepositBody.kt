/*
 * Deposit request body: only the payment method type is required, and the method ID and wallet
 * type default to null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class DepositBody(@SerializedName("payment_method_type") val payment_method_type: String, @SerializedName("payment_method_id") val pmId: String? = null, @SerializedName("wallet_type") val walletType: String? = null)
