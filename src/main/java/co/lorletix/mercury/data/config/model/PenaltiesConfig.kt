/*
 * Wraps optional penalty pricing, which stays null when no value is set.
 */
package co.lorletix.mercury.data.config.model

import co.lorletix.mercury.data.pricing.model.PenaltiesPricing

data class PenaltiesConfig(
        val pricing: PenaltiesPricing? = null
)
