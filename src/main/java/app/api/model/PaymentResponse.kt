package app.api.model

import app.error.ApiError
import xg.c_2

/**
 * clientSecret and paymentMethod default to empty strings, not null, so an absence check must
 * cover both. errorBody has no c_2 key.
 */
data class PaymentResponse(
    @c_2("status") val status: String = "",
    @c_2("client_secret") val clientSecret: String? = "",
    @c_2("payment_method_id") val paymentMethod: String? = "",
    @c_2("error_description") val errorDescription: String? = null,
    val errorBody: ApiError? = null
)
