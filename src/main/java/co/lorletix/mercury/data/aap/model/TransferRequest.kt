/*
 * Gson model of one transfer: the amount defaults to 0.0 and the currency to "EUR", and it carries
 * the raw status alongside its localized text and creation time.
 */
package co.lorletix.mercury.data.aap.model

import com.google.gson.annotations.SerializedName

data class TransferRequest(
    @SerializedName("_id")
    val id: String,
    val amount: Double = 0.0,
    val currency: String = "EUR",
    @SerializedName("status")
    val status: String,
    @SerializedName("status_localized")
    val status_localized: String,
    @SerializedName("created_at")
    val createdAt: String
)
