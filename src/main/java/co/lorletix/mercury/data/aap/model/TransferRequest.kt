package co.lorletix.mercury.data.aap.model

import xg.c_2

/**
 * amount defaults to 0.0 and currency to "EUR" when a caller leaves them out.
 */
data class TransferRequest(
    @c_2("_id")
    val id: String,
    val amount: Double = 0.0,
    val currency: String = "EUR",
    @c_2("status")
    val status: String,
    @c_2("status_localized")
    val status_localized: String,
    @c_2("created_at")
    val createdAt: String
)
