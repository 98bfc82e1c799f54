package app.transactions.model

import com.google.gson.annotations.SerializedName

/**
 * A bank account to add, under the repository's field names: [accountNumber] is the IBAN,
 * [sortCode] the account's currency and [bankName] the holder type (PRIVATE or BUSINESS).
 */
data class BankAccountRequest(
    @SerializedName("holder_name") val accountHolder: String,
    @SerializedName("iban") val accountNumber: String,
    @SerializedName("currency") val sortCode: String,
    @SerializedName("holder_type") val bankName: String,
)
