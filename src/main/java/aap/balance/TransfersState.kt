/*
 * The three states the balance screen renders: loading, a balance with its transfers, or a failure
 * with its cause.
 */
package aap.balance

import co.lorletix.mercury.data.aap.model.TransferRequest
import co.lorletix.mercury.entities.Cash

sealed class TransfersState {
    data object Loading : TransfersState()
    data class Success(val angelBalance: Cash, val receipts: List<TransferRequest>) : TransfersState()
    data class Error(val e: Throwable) : TransfersState()
}
