/*
 * Parcelable payment-intent amount and currency; they default to zero and EUR.
 */
package co.lorletix.mercury.data.payment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pintent (
    val amount_received : Int = 0,
    val currency : String = "EUR"
) : Parcelable
