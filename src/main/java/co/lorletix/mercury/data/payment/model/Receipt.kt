/*
 * Receipt parsed by Gson, with some JSON keys renamed via SerializedName, and passed between
 * Android components as a Parcelable. Amount and currency are read through the nested payment
 * intent. The raw creation string stays private and is exposed only as a parsed Date.
 */
package co.lorletix.mercury.data.payment.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.format.parseAnyDate
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class Receipt(
    @SerializedName("_id") val id: String = "",
    val vat: Double = 0.0,
    val last4: String? = null,
    val payment_intent: Pintent,
    @SerializedName("transaction_type_localized") val transaction_type: String,
    @SerializedName("initial_imprint") val initialImprint: Int? = null,
    private val created_at: String? = null
) : Parcelable {
    /**
     * amount and currency delegate to payment_intent, so they always match the nested intent.
     */
    val amount: Int
        get() = payment_intent.amount_received

    val currency: String
        get() = payment_intent.currency

    /**
     * Recomputed on every access: a null created_at yields the current time, so such a receipt
     * shows a different "now" on each read.
     */
    val date : Date
        get() = created_at?.let { parseAnyDate(it) } ?: Date()
}
