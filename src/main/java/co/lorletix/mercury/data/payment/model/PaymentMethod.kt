/*
 * Models a stored payment method read from Firebase, ignoring unknown fields, and converts it into
 * a CreditCard.
 */
package co.lorletix.mercury.data.payment.model

import app.payments.model.CreditCard
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class PaymentMethod(
    @PaymentMethodType val type: String? = null,
    val brand: String? = null,
    val last4: String? = null,
    val exp_month: Long? = null,
    val exp_year: Long? = null
) {
    /**
     * Only brand and last4 carry over; type and expiry are dropped, and the id and default flag
     * come from the caller.
     */
    fun asCard(id: String = "", isDefault: Boolean = false) = CreditCard(brand, last4, id, isDefault)
}
