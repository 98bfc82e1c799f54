/*
 * Request body with the chosen payment method type plus an optional coupon, wallet type and
 * position, each mapped by Gson to its annotated JSON key.
 */
package app.membership

import co.lorletix.mercury.data.payment.model.PaymentMethodType
import co.lorletix.mercury.entities.Position
import com.google.gson.annotations.SerializedName

data class PurchasePlanBody(
    @PaymentMethodType
    @SerializedName("payment_method_type") val paymentMethodType: String,
    @SerializedName("coupon") val coupon: String? = null,
    @SerializedName("wallet_type") val walletType: String? = null,
    @SerializedName("position") val position: Position? = null
)
