package deposit

import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.pelvovo.DepositAction
import co.lorletix.mercury.ui.pelvovo.DepositText

/**
 * Defaults give the first state: loading, zero euro amounts, no text, no action.
 */
internal data class DepositState(
    val isLoading: Boolean = true,
    val error: Throwable? = null,
    val isBlocked: Boolean = false,
    val titleAmount: Cash = Cash(0, "EUR"),
    val depositAmount: Cash = Cash(0, "EUR"),
    val text: DepositText? = null,
    val cta: DepositAction? = null
)
