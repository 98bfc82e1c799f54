package app.api.model

import co.lorletix.mercury.data.payment.model.Receipt

/**
 * A wrapper class around transactions responses. It allows for pagination.
 */
data class TransactionsResponse (
    val transactions: List<Receipt> = listOf(),
    val has_more: Boolean = false
)
