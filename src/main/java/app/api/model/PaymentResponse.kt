package app.api.model

import app.error.ApiError
import com.google.gson.annotations.SerializedName

/**
 * clientSecret and paymentMethod default to empty strings, not null, so an absence check must
 * cover both. errorBody has no SerializedName key.
 */
data class PaymentResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("client_secret") val clientSecret: String? = "",
    @SerializedName("payment_method_id") val paymentMethod: String? = "",
    @SerializedName("error_description") val errorDescription: String? = null,
    val errorBody: ApiError? = null
)
