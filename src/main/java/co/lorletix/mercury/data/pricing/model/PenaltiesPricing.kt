/*
 * Holds the out_of_parking_zone penalty as an Int that defaults to 0.
 */
package co.lorletix.mercury.data.pricing.model

data class PenaltiesPricing(
    val out_of_parking_zone: Int = 0
)
