/*
 * Immutable deposit state that starts loading, with both amounts at Cash(0, "EUR") and no error,
 * text or action; changes come from data-class copy().
 */
package state

import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.pelvovo.DepositAction
import co.lorletix.mercury.ui.pelvovo.DepositState as DepositText

data class DepositState(
    val loading: Boolean = true,
    val error: Throwable? = null,
    val blocked: Boolean = false,
    val titleAmount: Cash = Cash(0, "EUR"),
    val depositAmount: Cash = Cash(0, "EUR"),
    val text: DepositText? = null,
    val cta: DepositAction? = null
)
