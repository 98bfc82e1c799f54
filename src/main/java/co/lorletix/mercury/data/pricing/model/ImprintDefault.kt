/*
 * Holds a nullable amount, and RegionPricingModel.default_imprint maps keys to it.
 */
package co.lorletix.mercury.data.pricing.model

data class ImprintDefault(
    val amount: Int? = null,
)
