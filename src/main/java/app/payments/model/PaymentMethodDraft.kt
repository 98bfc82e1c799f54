package app.payments.model

import androidx.annotation.StringRes

/** The rows of a payment method list that are not methods themselves. */
sealed class PaymentMethodDraft {
    /** A section title, with its add button. */
    data class HeaderSection(@StringRes val res: Int) : PaymentMethodDraft()

    @StringRes
    fun title(): Int = when (this) {
        is HeaderSection -> res
    }
}
