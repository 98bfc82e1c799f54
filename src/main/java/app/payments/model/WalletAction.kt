/*
 * A sealed set of parcelable wallet actions: a deposit, a top-up with an amount, or a plan with an
 * optional promo code.
 */
package app.payments.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class WalletAction : Parcelable {
    @Parcelize
    data object Deposit : WalletAction()

    @Parcelize
    data class TopUp(val amount: Int) : WalletAction()

    @Parcelize
    data class Plan(val planId: String, val promoCode: String?) : WalletAction()
}
