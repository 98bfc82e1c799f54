/*
 * Maps an unlock reply: a status, a trip id, a Bluetooth lock flag and an error description, plus
 * payment data such as method id and type, imprint, Stripe intent id and client secret.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class UnlockResponse (
    val status: String,
    @SerializedName("trip_id")
    val tripId: String?,
    @SerializedName("bluetooth_lock")
    @JvmField
    val bleUnlock: Boolean?,
    @SerializedName("error_description")
    val error: String?,
    @SerializedName("payment_method_id")
    val pmId: String?,
    @SerializedName("payment_method_type")
    val pmType: String?,
    @SerializedName("imprint")
    val imprint: Imprint?,
    @SerializedName("stripe_payment_intent_id")
    val stripeIntentId: String?,
    @SerializedName("client_secret")
    val clientSecret: String?,
    @SerializedName("try_another_payment_method")
    @JvmField
    val tryAnotherPm: Boolean?
)
