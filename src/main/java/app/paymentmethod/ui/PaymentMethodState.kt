/*
 * Represents payment method UI state as a list with its chosen entry, no entries, or unavailable.
 */
package app.paymentmethod.ui

import app.payments.model.PaymentMethod2

sealed class PaymentMethodState {
    data class Data(
        val pms: List<PaymentMethod2>,
        val selected: PaymentMethod2
    ) : PaymentMethodState()

    object Empty : PaymentMethodState()
    object Unavailable : PaymentMethodState()
}
