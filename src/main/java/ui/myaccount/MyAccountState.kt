/*
 * Immutable account snapshot whose defaults mean logged out, no payment, membership or deposit,
 * and balance Cash(0, "EUR").
 */
package ui.myaccount

import co.lorletix.mercury.entities.Cash

data class MyAccountState(
    val loggedIn: Boolean = false,
    val paymentMethod: String? = null,
    val paymentMethodType: String? = null,
    val membership: String? = null,
    val transportPassEnabled: Boolean = false,
    val balance: Cash = Cash(0, "EUR"),
    val deposit: Cash? = null,
)
