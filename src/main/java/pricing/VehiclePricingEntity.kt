/*
 * One vehicle type's tariff; the numbers default to zero and the currency to EUR.
 */
package pricing

data class VehiclePricingEntity(
        val currency: String = "EUR",
        val unlockingFee: Int = 0,
        val duration: Int = 0,
        val price: Int = 0
)
