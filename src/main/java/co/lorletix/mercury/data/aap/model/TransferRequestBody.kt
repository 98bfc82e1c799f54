/*
 * Request body with a whole-number amount, unlike the Double held in TransferRequest.
 */
package co.lorletix.mercury.data.aap.model

data class TransferRequestBody(
    val amount: Int
)
