/*
 * Holds an amount with a payment method type and an optional wallet type, which may be null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields from the snake_case JSON keys named in each SerializedName.
 */
data class Imprint (
    @SerializedName("amount_created")
    val amount: Int,
    @SerializedName("payment_method_type")
    val paymentMethodType: String,
    @SerializedName("wallet_type")
    val wallet: String?
)
