package app.api.model

import xg.c_2

/**
 * The id is non-null and required, and the c_2 key repeats the property name exactly.
 */
data class PaymentMethodBody(@c_2("stripe_payment_method_id") val stripe_payment_method_id: String)
