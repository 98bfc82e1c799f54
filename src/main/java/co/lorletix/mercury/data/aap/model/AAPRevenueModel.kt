/*
 * Holds a money amount with its currency code, defaulting to zero euros.
 */
package co.lorletix.mercury.data.aap.model

data class AAPRevenueModel(
    val amount: Double = 0.0,
    val currency: String = "EUR"
)
