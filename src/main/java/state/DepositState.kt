package state

import co.lorletix.mercury.entities.Cash
import co.lorletix.mercury.ui.pelvovo.DepositAction
import co.lorletix.mercury.ui.pelvovo.DepositState as DepositText

/**
 * The deposit screen's state: the amount held ([titleAmount]), the region's deposit
 * ([depositAmount]), which text explains it and which action the button offers.
 */
data class DepositState(
    val loading: Boolean = true,
    val error: Throwable? = null,
    val blocked: Boolean = false,
    val titleAmount: Cash = Cash(0, "EUR"),
    val depositAmount: Cash = Cash(0, "EUR"),
    val text: DepositText = DepositText.None,
    val cta: DepositAction? = null,
)
