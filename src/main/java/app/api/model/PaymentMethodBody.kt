package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * The id is non-null and required, and the SerializedName key repeats the property name exactly.
 */
data class PaymentMethodBody(@SerializedName("stripe_payment_method_id") val stripe_payment_method_id: String)
