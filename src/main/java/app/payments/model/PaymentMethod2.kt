package app.payments.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import bank.BankAccount
import co.lorletix.mercury.R
import kotlinx.parcelize.Parcelize

/**
 * A way to pay as the payment screens list it: a saved card, Bancontact, Google Pay, or none.
 * [key] is the backend's payment method type; [id] the saved method's id where there is one.
 */
sealed class PaymentMethod2 : Parcelable {
    abstract val id: String?
    abstract val key: String

    /** The type sent with a payment. */
    fun type(): String = key

    /** The saved method to charge; null for a wallet or a redirect method. */
    fun token(): String? = (this as? CardItem)?.card?.id

    @DrawableRes
    fun iconRes(): Int = (this as? CardItem)?.card?.getBrandIcon() ?: R.drawable.ic_card

    @Parcelize
    data object NoneItem : PaymentMethod2() {
        override val id: String? get() = null
        override val key: String get() = "none"
    }

    /** The "add a payment method" row. */
    @Parcelize
    data object EmptyPayment : PaymentMethod2() {
        override val id: String? get() = null
        override val key: String get() = "empty"
    }

    @Parcelize
    data object BancontactItem : PaymentMethod2() {
        override val id: String get() = "bancontact"
        override val key: String get() = "bancontact"
    }

    @Parcelize
    data object GooglePayItem : PaymentMethod2() {
        override val id: String get() = "google_pay"
        override val key: String get() = "google_pay"
    }

    @Parcelize
    data class CardItem(val card: CreditCard) : PaymentMethod2() {
        override val id: String? get() = card.id
        override val key: String get() = "card"

        fun card(): CreditCard = card
    }

    /** A bank account, as the transfer screen lists it. */
    @Parcelize
    data class BankAccountMethod(val account: BankAccount) : PaymentMethod2() {
        override val id: String get() = account.id
        override val key: String get() = "bank_account"

        fun bankAccount(): BankAccount = account
        fun data(): BankAccount = account
    }

    companion object {
        val none: PaymentMethod2 = NoneItem
    }
}
