/*
 * Holds a deposit amount and currency, zero euros by default, and converts it to Cash.
 */
package co.lorletix.mercury.data.user.model

import co.lorletix.mercury.entities.Cash
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class DepositModel(
        val amount: Long = 0,
        val currency: String = "EUR"
) {
    fun asCash(): Cash {
        // toInt keeps only the low 32 bits, so amounts outside Int range wrap.
        return Cash(amount.toInt(), currency)
    }
}
